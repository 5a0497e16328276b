package com.evnolin.uscgameday.SliderDto;

import com.parsers.PList;

/**
 * One entry of the side-slider menu: its plist, the name shown for it and the plist's data.
 */
public class SlideMenuValue {

    private PList value;
    private String qname;
    private String data;

    public PList getValue() {
        return value;
    }

    public void setValue(PList value) {
        this.value = value;
    }

    public String getQname() {
        return qname;
    }

    public void setQname(String qname) {
        this.qname = qname;
    }

    public void setData(String data) {
        this.data = data;
    }
}
