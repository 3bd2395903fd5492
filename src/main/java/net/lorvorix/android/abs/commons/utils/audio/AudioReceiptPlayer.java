/*
 * Turns an amount string into an ordered list of audio asset names and plays them one after
 * another through one MediaPlayer. createPlayList fills the list, play starts its head, and the
 * completion listener set in initializePlayer calls play again until the list is empty. Each
 * outcome is sent to the Handler as a Message whose Bundle holds a status code under STATUS.
 */
package net.lorvorix.android.abs.commons.utils.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AudioReceiptPlayer {
    private static final String TAG = AudioReceiptPlayer.class.getSimpleName();
    public static final String STATUS = "status";

    public static final int PLAY_STARTED = 1;
    public static final int PLAY_STOPPED = 2;
    public static final int PLAY_FAILED = 3;
    public static final int PLAY_LIST_CREATTION_FAILED = 4;
    private Context mContext;
    private Handler mHandler;
    private MediaPlayer player;
    private ArrayList<String> playlist = new ArrayList<>();

    public AudioReceiptPlayer(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
        initializePlayer();
    }

    public void initializePlayer() {
        if (player == null)
            player = new MediaPlayer();
        else player.reset();

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Reset returns the player to the idle state, which the next setDataSource needs.
                player.reset();
                if (playlist.isEmpty()) {
                    cleanUp();
                    mHandler.sendMessage(prepareMessage(mHandler.obtainMessage(), PLAY_STOPPED));
                } else {
                    play(); // If there are audio file still left to play then carry on playing.
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                player.reset();
                mHandler.sendMessage(prepareMessage(mHandler.obtainMessage(), PLAY_FAILED));
                // Returning false makes MediaPlayer call the completion listener as well.
                return false;
            }
        });
    }

    /**
     * Example: "12.5" with type "2" gives 12, taka, 50, paisa, prodan_kora_holo, dhonnobad.
     */
    public void createPlayList(String number, String receiptType) {

        playlist.clear();

        // The length check counts the raw text, decimal point included, so longer input leaves the
        // list empty.
        if (number.length() > 9) {
            return;
        }

        try {
            Double amount = Double.parseDouble(number);

            // Only the whole part is spoken here; the fraction is read as two digits after
            // roundUpFraction, so 12.5 becomes 12.50 and paisa 50.
            Long fullNumber = (long) Math.floor(amount);
            numberToSpeech(fullNumber.toString());

            playlist.add("taka.mp3");

            String roundedAmount = roundUpFraction(number);

            String paisaPart = roundedAmount.substring(roundedAmount.indexOf('.') + 1);

            int paisa = Integer.parseInt(paisaPart);

            if (paisa > 0) {
                numberToSpeech(paisaPart.toString());
                playlist.add("paisa.mp3");
            }

        } catch (NumberFormatException e) {
            return;
        }

        // A type code other than 1, 2 or 3 adds no phrase, but the closing clip is still appended.
        if (receiptType.equalsIgnoreCase("1"))
            playlist.add("grohon_kora_holo.mp3");

        else if (receiptType.equalsIgnoreCase("2"))
            playlist.add("prodan_kora_holo.mp3");

        else if (receiptType.equalsIgnoreCase("3"))
            playlist.add("transfer_kora_holo.mp3");

        playlist.add("dhonnobad.mp3");

        checkPlayList();
    }

    /**
     * Peels off the leading group. Lengths 3, 4-5, 6-7 and 8-9 take one or two leading digits plus
     * the 100, 1000, 100000 or 10000000 clip, then recurse on the rest. Under three digits become
     * one clip, so "12345" gives 12, 1000, 3, 100, 45. Ten or more digits add nothing.
     */
    private void numberToSpeech(String number) {

        if (number.length() < 3) {
            addDigits(number);
            return;
        }

        if (number.length() == 3) {
            String rest = addNumberSegment(number, 3, "100.mp3"); //3 digits
            numberToSpeech(rest);
        } else if (number.length() > 3 && number.length() < 6) {
            String rest = addNumberSegment(number, 4, "1000.mp3"); //4,5 digits
            numberToSpeech(rest);
        } else if (number.length() >= 6 && number.length() < 8) {
            String rest = addNumberSegment(number, 6, "100000.mp3"); //6,7 digits
            numberToSpeech(rest);
        } else if (number.length() >= 8 && number.length() < 10) {
            String rest = addNumberSegment(number, 8, "10000000.mp3");
            numberToSpeech(rest);
        } else {
            return;
        }
    }

    /**
     * Takes one digit when the length equals lowerBound and two when it is one more. "1005" with
     * lowerBound 4 yields 1, 1000 and rest "005".
     */
    private String addNumberSegment(String number, int lowerBound, String segmentSepratorAudio) {

        String num = "";
        String rest = "";

        if (number.length() == lowerBound) {
            num = number.substring(0, 1);
            rest = number.substring(1, number.length());
        } else if (number.length() == (lowerBound + 1)) {
            num = number.substring(0, 2);
            rest = number.substring(2, number.length());
        }

        // A zero group, such as the 0 of "005", adds neither a digit clip nor the separator.
        if (addDigits(num)) {  // If not zero then add a joiner
            playlist.add(segmentSepratorAudio);
        }
        return rest;
    }

    private boolean addDigits(String number)   //Parse and then add to playlist.
    {
        try {
            // Leading zeros drop out, so "05" adds 5.mp3 and "00" adds nothing.
            int num = Integer.parseInt(number);
            if (num != 0) {
                playlist.add(num + ".mp3");   //11.mp3, 12.mp3, 13.mp3
                return true;
            }
        } catch (NumberFormatException e) {
        }
        return false;
    }

    /**
     * Plays the head clip and removes it; the completion listener calls this again for the next
     * one.
     */
    public void play() {
        if (!playlist.isEmpty()) {
            String nextAudioFile = playlist.get(0);
            playSound(nextAudioFile);
            playlist.remove(nextAudioFile);
        } else {
            mHandler.sendMessage(prepareMessage(mHandler.obtainMessage(), PLAY_LIST_CREATTION_FAILED));
        }
    }

    /**
     * prepare runs synchronously. An IOException releases the player, empties the list and reports
     * PLAY_FAILED.
     */
    private void playSound(String audio) {
        AssetFileDescriptor afd;
        try {
            afd = mContext.getAssets().openFd("audio/" + audio);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            stop();
            cleanUp();
            playlist.clear();
            mHandler.sendMessage(prepareMessage(mHandler.obtainMessage(), PLAY_FAILED));
        }
    }

    public void stop() {
        if (player != null)
            if (player.isPlaying())
                player.stop();
    }

    /**
     * This leaves player null, so initializePlayer must run again before the next playSound.
     */
    public void cleanUp() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    private void checkPlayList() {
        if (!playlist.isEmpty()) {
            for (String audio : playlist) {
            }
        }
    }

    public Message prepareMessage(Message message, int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(STATUS, code);
        message.setData(bundle);
        return message;
    }

    /**
     * Formats to two fraction digits, so "7" becomes "7.00"; text that fails to parse comes back
     * unchanged.
     */
    public static String roundUpFraction(String number) {
        try {
            number = new DecimalFormat("#.00").format(Double.valueOf(number));
        } catch (Exception e) {}
        return number;
    }
}
