/*
 * Parcelable record of one player's profile and draw details, held entirely as strings plus one
 * boolean switch flag, so it can travel through a Parcel on its own or inside AtpPlayerDraws. The
 * getters and setters store values exactly as given with no parsing or checks, so numeric-looking
 * data such as wins, height or age stays text. writeToParcel emits the fields in one fixed order
 * and the Parcel constructor reads them back in that same order.
 */
package com.evnolin.uscgameday.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class AtpPlayersData implements Parcelable {

    /**
     * gender and playerId start as null, unlike most string fields here, so they should not be
     * assumed non-null until a setter or parcel read has filled them.
     */
    private String gender;
    private String playerId;
    /**
     * Empty-string defaults hold only for instances made with the no-argument constructor; the
     * Parcel constructor overwrites every field, so a null written by the sender arrives as null
     * here.
     */
    private String firstName = "";
    private String lastName = "";
    /**
     * playerBirthday and birthday are two separate fields, each with its own accessors and each
     * parceled on its own; setting one does not change the other.
     */
    private String playerBirthday;
    private String careerWins = "";
    private String careerLoss = "";
    private String carrierTitles = "";
    private String playHand = "";
    private String careerPrizeMoney = "";
    private String height = "";
    private String weight = "";
    private String birthday = "";
    private String residence = "";
    private String birthdayPlace = "";
    private String age = "";
    private String seed = "";
    private String proYear = "";
    private String name = "";
    private String imageUrl = "";
    private String rankRoll = "";
    /**
     * Also defaults to null, and is the last string written to and read from the parcel.
     */
    private String mainQualyDrawType;
    /**
     * Defaults to false; parceled as a single byte, 1 for true and 0 for false.
     */
    private boolean isSwitchOn;

    public String getPlayerBirthday() {
        return playerBirthday;
    }

    public void setPlayerBirthday(String playerBirthday) {
        this.playerBirthday = playerBirthday;
    }

    public String getCareerWins() {
        return careerWins;
    }

    public void setCareerWins(String careerWins) {
        this.careerWins = careerWins;
    }

    public String getCareerLoss() {
        return careerLoss;
    }

    public void setCareerLoss(String careerLoss) {
        this.careerLoss = careerLoss;
    }

    public String getCarrierTitles() {
        return carrierTitles;
    }

    public void setCarrierTitles(String carrierTitles) {
        this.carrierTitles = carrierTitles;
    }

    public String getCareerPrizeMoney() {
        return careerPrizeMoney;
    }

    public void setCareerPrizeMoney(String careerPrizeMoney) {
        this.careerPrizeMoney = careerPrizeMoney;
    }

    public String getPlayHand() {
        return playHand;
    }

    public void setPlayHand(String playHand) {
        this.playHand = playHand;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getResidence() {
        return residence;
    }

    public void setResidence(String residence) {
        this.residence = residence;
    }

    public String getBirthdayPlace() {
        return birthdayPlace;
    }

    public void setBirthdayPlace(String birthdayPlace) {
        this.birthdayPlace = birthdayPlace;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
    }

    public String getProYear() {
        return proYear;
    }

    public void setProYear(String proYear) {
        this.proYear = proYear;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainQualyDrawType() {
        return mainQualyDrawType;
    }

    public void setMainQualyDrawType(String mainQualyDrawType) {
        this.mainQualyDrawType = mainQualyDrawType;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRankRoll() {
        return rankRoll;
    }

    public void setRankRoll(String rankRoll) {
        this.rankRoll = rankRoll;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Leaves every field at its declared default: empty text for most strings, null for gender,
     * playerId, playerBirthday and mainQualyDrawType, and false for the switch.
     */
    public AtpPlayersData() {
    }

    public boolean isSwitchOn() {
        return isSwitchOn;
    }

    public void setSwitchOn(boolean switchOn) {
        isSwitchOn = switchOn;
    }

    /**
     * Must read in exactly the order writeToParcel writes: 22 strings, then one byte. Adding,
     * removing or reordering a field in only one of the two methods shifts every later value into
     * the wrong field.
     */
    public AtpPlayersData(Parcel in) {
        gender = in.readString();
        playerId = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        playerBirthday = in.readString();
        careerWins = in.readString();
        careerLoss = in.readString();
        carrierTitles = in.readString();
        playHand = in.readString();
        careerPrizeMoney = in.readString();
        height = in.readString();
        weight = in.readString();
        birthday = in.readString();
        residence = in.readString();
        birthdayPlace = in.readString();
        age = in.readString();
        seed = in.readString();
        proYear = in.readString();
        name = in.readString();
        imageUrl = in.readString();
        rankRoll = in.readString();
        mainQualyDrawType = in.readString();
        // Any byte other than 1 reads as false; writeToParcel only writes 1 or 0, so a round trip
        // keeps the flag, for example true becomes byte 1 and then true again.
        isSwitchOn = in.readByte() == 1;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored; every string, null or not, goes through writeString, which Parcel can
     * represent, so null values survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gender);
        dest.writeString(playerId);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(playerBirthday);
        dest.writeString(careerWins);
        dest.writeString(careerLoss);
        dest.writeString(carrierTitles);
        dest.writeString(playHand);
        dest.writeString(careerPrizeMoney);
        dest.writeString(height);
        dest.writeString(weight);
        dest.writeString(birthday);
        dest.writeString(residence);
        dest.writeString(birthdayPlace);
        dest.writeString(age);
        dest.writeString(seed);
        dest.writeString(proYear);
        dest.writeString(name);
        dest.writeString(imageUrl);
        dest.writeString(rankRoll);
        dest.writeString(mainQualyDrawType);
        // The flag is packed into a byte that the Parcel constructor compares with 1.
        dest.writeByte((byte) (isSwitchOn ? 1 : 0));
    }

    /**
     * Used by Android to rebuild instances from a Parcel, and by AtpPlayerDraws through
     * createTypedArrayList to rebuild each list element.
     */
    public static final Parcelable.Creator<AtpPlayersData> CREATOR = new Creator<AtpPlayersData>() {
        @Override
        public AtpPlayersData createFromParcel(Parcel in) {
            return new AtpPlayersData(in);
        }

        @Override
        public AtpPlayersData[] newArray(int size) {
            // Returns an array of the requested size with every slot null, as Parcel needs when
            // reading typed arrays.
            return new AtpPlayersData[size];
        }
    };
}
