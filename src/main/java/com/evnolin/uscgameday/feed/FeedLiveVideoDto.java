package com.evnolin.uscgameday.feed;

/**
 * One live-video event of the events feed, as FeedLiveVideoFragment lists it. Description is
 * public because the sort reads it directly; getDescription returns the same value.
 */
public class FeedLiveVideoDto {

    public String Description;

    private String eventId;

    private String startDate;

    private String endDate;

    private String startDay;

    private String endDay;

    private String location;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStartDay(String startDay) {
        this.startDay = startDay;
    }

    public void setEndDay(String endDay) {
        this.endDay = endDay;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }
}
