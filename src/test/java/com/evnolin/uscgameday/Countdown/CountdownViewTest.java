package com.evnolin.uscgameday.Countdown;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.dorririx.dateHelpers.TimeZoneUtil;
import com.jalrotec.bnp.R;
import com.parsers.PList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The countdown's rules: the digits it draws for the time left, and the game time it reads from a
 * schedule entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownViewTest {

    private static final long SECOND = 1000, MINUTE = 60 * SECOND, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** The digits the countdown draws with its game at the given time from now. */
    private static String digitsLeft(Long fromNow) {
        CountdownView view = new CountdownView(Robolectric.buildActivity(Activity.class).setup().get());
        view.date = fromNow == null ? null : new Date(System.currentTimeMillis() + fromNow);
        view.layout(0, 0, 800, 200);
        Drawn drawn = new Drawn(view);
        view.draw(drawn);
        return drawn.digits.toString();
    }

    @Test
    public void digitsShowDaysHoursMinutesAndSecondsLeft() {
        assertEquals("01010101", digitsLeft(DAY + HOUR + MINUTE + SECOND + 500));
        assertEquals("99235959", digitsLeft(100 * DAY - 500));
        // a game that has begun shows zeros, one more than 99 days away shows no digits
        assertEquals("00000000", digitsLeft(-HOUR));
        assertEquals("", digitsLeft(100 * DAY + HOUR));
        // without a coming game the digits stay at zero
        assertEquals("00000000", digitsLeft(null));
    }

    @Test
    public void gameHalfAnHourAfterMidnightShowsTwelveThirtyAm() {
        CountdownView view = new CountdownView(Robolectric.buildActivity(Activity.class).setup().get());
        Calendar at = Calendar.getInstance();
        at.add(Calendar.DAY_OF_MONTH, 2);
        at.set(Calendar.HOUR_OF_DAY, 0);
        at.set(Calendar.MINUTE, 30);
        view.date = at.getTime();
        view.layout(0, 0, 800, 200);
        Drawn drawn = new Drawn(view);
        view.draw(drawn);
        // date, time, opponent, place, in that order
        assertEquals("12:30 AM", drawn.texts.get(1));
    }

    /** The game time, to the second, that the countdown reads from a schedule entry. */
    private static long gameTime(String date, String time) {
        PList game = new PList();
        game.array = new ArrayList<PList>();
        for (String[] entry : new String[][]{{"date", date}, {"time", time}}) {
            PList item = new PList();
            item.qname = entry[0];
            item.data = entry[1];
            game.array.add(item);
        }
        return TimeZoneUtil.gameDate(Robolectric.buildActivity(Activity.class).get(), game).getTime() / 1000;
    }

    @Test
    public void gameTimeIsReadInItsZoneWithMorningAndEveningInEitherCase() {
        Calendar at = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
        at.clear();
        at.set(2027, Calendar.SEPTEMBER, 11, 11, 0);
        assertEquals(at.getTimeInMillis() / 1000, gameTime("SAT. 09/11/27", "11:00 AM ET"));
        assertEquals(at.getTimeInMillis() / 1000, gameTime("9/11/2027", "11:00am ET"));
        at.set(Calendar.HOUR_OF_DAY, 19);
        assertEquals(at.getTimeInMillis() / 1000, gameTime("SAT. 09/11/27", "07:00 PM ET"));
        at.set(Calendar.HOUR_OF_DAY, 12);
        assertEquals(at.getTimeInMillis() / 1000, gameTime("SAT. 09/11/27", "12:00 pm ET"));
    }

    /** Records the texts a view draws, and the digits of the digit images it draws, in order. */
    public static class Drawn extends Canvas {
        private static final int[] DIGITS = {R.drawable.digit_0, R.drawable.digit_1, R.drawable.digit_2,
                R.drawable.digit_3, R.drawable.digit_4, R.drawable.digit_5, R.drawable.digit_6,
                R.drawable.digit_7, R.drawable.digit_8, R.drawable.digit_9};
        public final List<String> texts = new ArrayList<>();
        public final StringBuilder digits = new StringBuilder();
        private final Map<Bitmap, Integer> digitOf = new HashMap<>();

        public Drawn(View view) {
            for (int d = 0; d < DIGITS.length; d++)
                digitOf.put(((BitmapDrawable) view.getResources().getDrawable(DIGITS[d])).getBitmap(), d);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            drawn(bitmap);
        }

        @Override
        public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
            drawn(bitmap);
        }

        private void drawn(Bitmap bitmap) {
            Integer digit = digitOf.get(bitmap);
            if (digit != null)
                digits.append(digit);
        }
    }
}
