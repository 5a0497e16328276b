/*
 * Parcelable holder for a draw type string and its list of AtpPlayersData, so the pair can pass
 * through a Parcel; writeToParcel and the Parcel constructor must keep the same order, the string
 * first and then the typed list.
 */
package com.evnolin.uscgameday.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AtpPlayerDraws implements Parcelable {

    private ArrayList<AtpPlayersData> playerData;
    private String drawType;

    public ArrayList<AtpPlayersData> getPlayerData() {
        return playerData;
    }

    public void setPlayerData(ArrayList<AtpPlayersData> playerData) {
        this.playerData = playerData;
    }

    public String getDrawType() {
        return drawType;
    }

    public void setDrawType(String drawType) {
        this.drawType = drawType;
    }

    public AtpPlayerDraws() {
    }

    public AtpPlayerDraws(Parcel in) {
        drawType = in.readString();
        // createTypedArrayList rebuilds each element through AtpPlayersData.CREATOR; a null list
        // written by writeTypedList comes back as null, not as an empty list.
        playerData = in.createTypedArrayList(AtpPlayersData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drawType);
        // AtpPlayersData is Parcelable, not Serializable
        dest.writeTypedList(playerData);
    }

    /**
     * Android looks up this static CREATOR field by name to recreate instances from a Parcel.
     */
    public static final Parcelable.Creator<AtpPlayerDraws> CREATOR = new Parcelable.Creator<AtpPlayerDraws>() {
        @Override
        public AtpPlayerDraws createFromParcel(Parcel in) {
            return new AtpPlayerDraws(in);
        }

        @Override
        public AtpPlayerDraws[] newArray(int size) {
            return new AtpPlayerDraws[size];
        }
    };
}
