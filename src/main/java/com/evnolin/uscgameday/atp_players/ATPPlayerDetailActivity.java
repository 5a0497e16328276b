/*
 * Shows a swipeable detail page for each tennis player in a list passed in through the launching
 * Intent. Each page gets the player's stats, photo and a notification switch. onCreate reads the
 * extras, builds a PlayerDetailAdapter over the list and jumps to the page whose player id matches
 * the "position" extra. Each time the ViewPager asks for a page, the adapter inflates it and
 * rebinds the activity's shared view fields to that page. It then formats height, weight, age and
 * birthday in place on the shared list before filling the views. Toggling the switch subscribes or
 * unsubscribes a Firebase topic and sends a local broadcast.
 */
package com.evnolin.uscgameday.atp_players;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dorririx.Logs.Logger;
import com.dorririx.PlistHelper;
import com.dorririx.sharedpref.UserPref;
import com.evnolin.uscgameday.TheApplication;
import com.evnolin.uscgameday.TitleBarBaseActivity;
import com.evnolin.uscgameday.TitleBarText;
import com.evnolin.uscgameday.common_utils.NativeHelper;
import com.evnolin.uscgameday.css.ATPPlayerRowThumb;
import com.evnolin.uscgameday.css.DefaultTableRevealArrow;
import com.evnolin.uscgameday.css.HomeButton;
import com.evnolin.uscgameday.dto.AtpPlayersData;
import com.evnolin.uscgameday.transform.CircleTransformWdBorder;
import com.evnolin.uscgameday.util.CommonMethod;
import com.parsers.PListParser;
import com.jalrotec.bnp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ATPPlayerDetailActivity extends TitleBarBaseActivity {
    /**
     * These view fields are shared by all pages and are rebound by findViews every time a page is
     * instantiated, so they only point at the page built most recently.
     */
    private DefaultTableRevealArrow leftArrow, rightArrow;
    private TextView rank, seed, city, firstName, lastName, age, bithday, residence, height, weight, play, turnPro, priceMoney,
            titles, wins, losses;
    private ATPPlayerRowThumb playerImg;
    private Switch mSwitch;
    private ViewPager pager;
    private PlayerDetailAdapter adapter;
    /**
     * The same list object is handed to the adapter, which rewrites height, weight, age and
     * birthday on its elements in place.
     */
    private ArrayList<AtpPlayersData> playerDetails;
    /**
     * Holds the "navigation" extra; only a case-insensitive "true" makes the arrows visible.
     */
    private String showNavigation;
    private static final String TAG = ATPPlayerDetailActivity.class.getSimpleName();
    private TitleBarText titleBar;
    private HomeButton backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.detail_preview);
        NativeHelper.getInstance().setStatusBarColor(ATPPlayerDetailActivity.this,PlistHelper.primaryColor);
        // The "position" extra holds a player id, not a page index, and must be present because it
        // is dereferenced in the lookup loop below.
        String position = getIntent().getStringExtra("position");
        showNavigation = getIntent().getStringExtra("navigation");
        titleBar = (TitleBarText) findViewById(R.id.text_title);
        titleBar.setText(getIntent().getStringExtra("titleimage"));
        playerDetails = getIntent().getParcelableArrayListExtra("data");
        pager = (ViewPager) findViewById(R.id.view_pager);
        backButton = (HomeButton)findViewById(R.id.button_back);
        // The background color is applied only when the configuration defines it, so the layout's
        // own background stays otherwise.
        if(NativeHelper.getInstance().checkIfCssExists("BaseViewController.backgroundColor")){
            pager.setBackgroundColor(PListParser.stringToColor(TheApplication.global.root_config.get("css.BaseViewController.backgroundColor").data));
        }
        adapter = new PlayerDetailAdapter(playerDetails);
        pager.setAdapter(adapter);
        Logger.logE(TAG, "image List Size : " + playerDetails.size());
        Logger.logE(TAG, "position " + position);
        // The first player whose id equals the extra, ignoring case, becomes the current page;
        // with no match the pager stays on page 0.
        for (int i = 0; i < playerDetails.size(); i++) {
            if (position.equalsIgnoreCase(playerDetails.get(i).getPlayerId())) {
                pager.setCurrentItem(i);
                break;
            }
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    /**
     * Overwrites the shared activity fields with the views of one page, so the binding and
     * listener setup that use them must follow in the same instantiateItem call.
     */
    private void findViews(final View playerItem) {
        leftArrow = (DefaultTableRevealArrow) playerItem.findViewById(R.id.left_arrow);
        rightArrow = (DefaultTableRevealArrow) playerItem.findViewById(R.id.right_arrow);
        rank = (TextView) playerItem.findViewById(R.id.tv_rank);
        seed = (TextView) playerItem.findViewById(R.id.tv_seed);
        city = (TextView) playerItem.findViewById(R.id.tv_birthplace);
        firstName = (TextView) playerItem.findViewById(R.id.player_first_name);
        lastName = (TextView) playerItem.findViewById(R.id.last_name);
        age = (TextView) playerItem.findViewById(R.id.tv_age);
        bithday = (TextView) playerItem.findViewById(R.id.tv_bithday);
        residence = (TextView) playerItem.findViewById(R.id.tv_residence);
        height = (TextView) playerItem.findViewById(R.id.tv_height);
        weight = (TextView) playerItem.findViewById(R.id.tv_weight);
        play = (TextView) playerItem.findViewById(R.id.tv_plays);
        turnPro = (TextView) playerItem.findViewById(R.id.tv_turned);
        priceMoney = (TextView) playerItem.findViewById(R.id.tv_prizemoney);
        titles = (TextView) playerItem.findViewById(R.id.tv_titles);
        wins = (TextView) playerItem.findViewById(R.id.tv_wins);
        losses = (TextView) playerItem.findViewById(R.id.tv_losses);
        playerImg = (ATPPlayerRowThumb) playerItem.findViewById(R.id.player_img);
        mSwitch = (Switch) playerItem.findViewById(R.id.notification);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Pages are built on demand from the shared list, and the formatted values are written back
     * into that list.
     */
    private class PlayerDetailAdapter extends PagerAdapter {
        private ArrayList<AtpPlayersData> playerDetails;
        private LayoutInflater mLayoutInflater;

        public PlayerDetailAdapter(ArrayList<AtpPlayersData> playerDetails) {
            this.playerDetails = playerDetails;
            mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return playerDetails.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The root of the player_details layout must be a RelativeLayout, because both this
            // method and destroyItem cast the page object to that type.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final View playerItem = mLayoutInflater.inflate(R.layout.player_details, container, false);
            findViews(playerItem);
            if(getIntent().getStringExtra("subscriptiontext")!=null)
                ((TextView)playerItem.findViewById(R.id.textview)).setText(getIntent().getStringExtra("subscriptiontext"));
            formatPlayerHeight(playerDetails, position);
            formatPlayerWeight(playerDetails, position);
            fillPlayerAge(playerDetails, position);
            formatPlayerBirthday(playerDetails, position);
            setTextOnViews(playerDetails, position);
            setArrowVisibility(position);
            handleArrowClick(position);
            container.addView(playerItem);
            return playerItem;
        }

        /**
         * The arrows move relative to the pager's current page rather than to this page's
         * position. ViewPager clamps an index below 0 or past the last page to the nearest valid
         * page.
         */
        private void handleArrowClick(final int position) {
            rightArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (playerDetails.size() > 0) {
                        pager.setCurrentItem(getItem(1));
                    }
                }
            });
            leftArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != playerDetails.size())
                        pager.setCurrentItem(getItem(-1));
                }
            });
        }

        /**
         * Returns the index that lies i pages from the current page, for example current 3 with i
         * = -1 gives 2.
         */
        private int getItem(int i) {
            return pager.getCurrentItem() + i;
        }

        /**
         * Only dims arrows: page 0 dims the left arrow and the last page dims the right one. On a
         * single-page list only the left arrow is dimmed, because the first branch wins.
         */
        private void setArrowVisibility(int position) {
            if (position == 0) {
                leftArrow.setAlpha(0.5f);
            } else if (position == playerDetails.size() - 1) {
                rightArrow.setAlpha(0.5f);
            } else {
                leftArrow.setAlpha(1f);
                rightArrow.setAlpha(1f);
            }
        }

        /**
         * The raw height is read as inches. For example "73" becomes 73 / 12 = 6 feet and 73 % 12
         * = 1 inch, and 73 * 2.54 = 185.42 gives "6'1''(185cm)". The apostrophe check skips values
         * that are already formatted, so re-creating a page does not format twice.
         */
        private void formatPlayerHeight(ArrayList<AtpPlayersData> playerDetails, int position) {
            if (playerDetails.get(position).getHeight() != null &&
                    !playerDetails.get(position).getHeight().equalsIgnoreCase("")
                    && !playerDetails.get(position).getHeight().contains("\'")) {

                int num = 0;
                try {
                    num = Math.round(Float.parseFloat(playerDetails.get(position).getHeight()));
                } catch (NumberFormatException e) {

                }

                String actualHeight = "%1$d'%2$d''(%3$.0fcm)";
                actualHeight = String.format(actualHeight, (num) / 12, (num) % 12, (num * 2.54));
                playerDetails.get(position).setHeight(actualHeight);
            }
        }

        /**
         * The raw weight is read as pounds. For example "180" gives 180 * 0.453592 = 81.65, which
         * becomes "180 lbs (82 kg)". Values that already contain "lbs" are left alone, so repeated
         * page creation keeps them unchanged.
         */
        private void formatPlayerWeight(ArrayList<AtpPlayersData> playerDetails, int position) {
            if (playerDetails.get(position).getWeight() != null &&
                    !playerDetails.get(position).getWeight().equalsIgnoreCase("")
                    && !playerDetails.get(position).getWeight().contains("lbs")) {
                int num = 0;
                try {
                    num = Math.round(Float.parseFloat(playerDetails.get(position).getWeight()));
                } catch (NumberFormatException e) {
                }
                String calculatedWeight = "%1$d lbs (%2$.0f kg)";
                calculatedWeight = String.format(calculatedWeight, num, (num * 0.453592));
                playerDetails.get(position).setWeight(calculatedWeight);
            }
        }

        /**
         * getBirthday must not return null here. Only values containing "-" are parsed, and a null
         * date from the parser leaves the age unchanged.
         */
        private void fillPlayerAge(ArrayList<AtpPlayersData> playerDetails, int position) {
            if (!playerDetails.get(position).getBirthday().equalsIgnoreCase("") &&
                    playerDetails.get(position).getBirthday().contains("-")) {
                Date date = CommonMethod.getStringToDate(playerDetails.get(position).getBirthday());
                if (date != null) {
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);
                    int year = cal.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, and getAge passes it straight back to
                    // Calendar.set, which also expects zero-based months, so the two stay
                    // consistent.
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    playerDetails.get(position).setAge(getAge(year, month, day));
                }
            }
        }

        /**
         * Year difference, minus one while today's month and day are before the birth month and day.
         * Example: born on the 222nd day of 1990, and today is the 60th day of 2024, gives 34 - 1
         * = 33.
         */
        private String getAge(int year, int month, int day) {
            Calendar dob = Calendar.getInstance();
            Calendar today = Calendar.getInstance();
            dob.set(year, month, day);
            int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            Integer ageInt = new Integer(age);
            String ageS = ageInt.toString();
            Logger.logE("getAge", "  " + ageS);
            return ageS;
        }

        /**
         * The formatted date goes into a separate field, so getBirthday keeps the raw "-" form
         * that fillPlayerAge needs.
         */
        private void formatPlayerBirthday(ArrayList<AtpPlayersData> playerDetails, int position) {
            // getBirthday must not return null here. The formatted value comes from
            // CommonMethod.getDOB and is written to a separate birthday field.
            if (!playerDetails.get(position).getBirthday().equalsIgnoreCase("") &&
                    playerDetails.get(position).getBirthday().contains("-")) {
                String dob = CommonMethod.getDOB(playerDetails.get(position).getBirthday());
                playerDetails.get(position).setPlayerBirthday(dob);
            }
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((RelativeLayout) object);
        }

        /**
         * Fields that are null or empty keep whatever text the layout defines. The switch reads
         * the stored subscription state before its listener is attached, so that initial
         * setChecked does not subscribe or broadcast.
         */
        private void setTextOnViews(final ArrayList<AtpPlayersData> playerDetails, final int position) {

            if ("true".equalsIgnoreCase(showNavigation)) {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getRankRoll())) {
                rank.setText(playerDetails.get(position).getRankRoll());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getSeed())) {
                seed.setText(playerDetails.get(position).getSeed());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getBirthdayPlace())) {
                city.setText(playerDetails.get(position).getBirthdayPlace());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getPlayerBirthday())) {
                bithday.setText(playerDetails.get(position).getPlayerBirthday());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getFirstName())) {
                firstName.setText(playerDetails.get(position).getFirstName());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getLastName())) {
                lastName.setText(playerDetails.get(position).getLastName());
            }
            // The last name is always set to size 22, whatever its content.
            lastName.setTextSize(22);
            if (!TextUtils.isEmpty(playerDetails.get(position).getAge())) {
                age.setText(playerDetails.get(position).getAge());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getHeight())) {
                height.setText(playerDetails.get(position).getHeight());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getWeight())) {
                weight.setText(playerDetails.get(position).getWeight());
            }
            // "R" and "L", in any case, are spelled out; any other value is shown as it is.
            String handed = playerDetails.get(position).getPlayHand();
            if (!TextUtils.isEmpty(handed)) {
                if (handed.equalsIgnoreCase("R")) {
                    play.setText("Right-Handed");
                } else if (handed.equalsIgnoreCase("L")) {
                    play.setText("Left-Handed");
                } else {
                    play.setText(handed);
                }

            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getProYear())) {
                turnPro.setText(playerDetails.get(position).getProYear());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getCareerPrizeMoney())) {
                priceMoney.setText(playerDetails.get(position).getCareerPrizeMoney());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getCarrierTitles())) {
                titles.setText(playerDetails.get(position).getCarrierTitles());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getCareerWins())) {
                wins.setText(playerDetails.get(position).getCareerWins());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getCareerLoss())) {
                losses.setText(playerDetails.get(position).getCareerLoss());
            }
            if (!TextUtils.isEmpty(playerDetails.get(position).getResidence())) {
                residence.setText(playerDetails.get(position).getResidence());
            }

            String imageUrl = playerDetails.get(position).getImageUrl();
            // The photo is loaded only for a non-empty URL, and the default icon shows while it
            // loads. The circle transform takes its border width, color and rounding from the
            // thumb view.
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                Glide.with(ATPPlayerDetailActivity.this).load(imageUrl).
                        placeholder(R.drawable.default_icon).centerCrop()
                        .transform(new CircleTransformWdBorder(ATPPlayerDetailActivity.this,
                                playerImg.getBorderWidth(),
                                playerImg.getBorderColor(), playerImg.getIsRounded())).into(playerImg);
            }
            final String name = playerDetails.get(position).getPlayerId();
            // The "channelprefix" extra must be present. The topic name is the lower-cased prefix,
            // an underscore and the player id, for example prefix "ATP" and id "123" give
            // "atp_123".
            final String channelprefix = getIntent().getStringExtra("channelprefix").toLowerCase();
            final String channelName = channelprefix + "_" + name;
            mSwitch.setChecked(UserPref.getInstance().getPlayerSubcription(channelName));
            mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        FirebaseMessaging.getInstance().subscribeToTopic(channelName);
                        sendBoardCast(true, position, channelName);
                        Logger.logE("onCheckedChanged", " true");
                    } else {
                        FirebaseMessaging.getInstance().unsubscribeFromTopic(channelName);
                        sendBoardCast(false, position, channelName);
                    }
                }
            });
        }

        /**
         * Sends a local broadcast with action "filter" carrying the new switch state, the page
         * position and the topic name, then calls the inherited stopSppiner.
         */
        private void sendBoardCast(boolean isChecked, int position, String channelName) {
            Intent intent = new Intent("filter");

            intent.putExtra("isSwitchOn", isChecked);
            intent.putExtra("position", position);
            intent.putExtra("channelName", channelName);
            LocalBroadcastManager.getInstance(ATPPlayerDetailActivity.this).sendBroadcast(intent);
            stopSppiner();
        }

    }

}
