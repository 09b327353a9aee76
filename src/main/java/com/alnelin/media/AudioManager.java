/*
 * Speaks short voice prompts, such as numbers and sport or mount status, by playing recorded MP3
 * clips one after another. initMediaResource must run first. It fills SOURCE_TABLE, which maps
 * each key (digits, the units 十 and 百, and the resource keys) to a path under
 * EXTERNAL_SPEAK_SOURCE_DIR, and it starts a background thread that copies the speak_source assets
 * into that directory. Callers build a list of keys, for example with getPlayListByDigit, and pass
 * it to play or to fastPlay. play works through the list on one MediaPlayer. fastPlay prepares one
 * player per key up front and chains them through a PlayTable of PlayRecord flags.
 */
package com.alnelin.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alnelin.common.utils.fileutils.FileUtils;
import com.alnelin.common.utils.fileutils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @Description 音乐播放管理器
 */
public class AudioManager {

    private static final String TAG = "AudioManager";

    /**
     * asset中的语音资源目录名称
     */
    private static final String ASSET_SPEAK_SOURCE_NAME = "speak_source";

    /**
     * Keys into SOURCE_TABLE and elements of play lists; mappingResources maps each of them to one
     * clip file.
     */
    public static final String RESOURCE_KEY_REFUEL = "refuel";
    public static final String RESOURCE_KEY_KM = "km";
    public static final String RESOURCE_KEY_METRE = "metre";
    public static final String RESOURCE_KEY_MINUTE = "minute";
    public static final String RESOURCE_KEY_HOUR = "hour";
    public static final String RESOURCE_KEY_SPORT = "sport";
    public static final String RESOURCE_KEY_PAUSE = "pause";
    public static final String RESOURCE_KEY_OVER = "over";
    public static final String RESOURCE_KEY_START = "start";
    public static final String RESOURCE_KEY_ALREADY_MOUNT = "already_mount";
    public static final String RESOURCE_KEY_MOUNT = "mount";

    /**
     * Clip file names. The copy thread writes each asset under its own asset name, so these must
     * match the file names in the speak_source asset folder.
     */
    public static final String SOURCE_NAME_DIGIT_8 = "digit_8.mp3";
    public static final String SOURCE_NAME_DIGIT_9 = "digit_9.mp3";
    public static final String SOURCE_NAME_DIGIT_10 = "digit_10.mp3";
    public static final String SOURCE_NAME_DIGIT_100 = "hundred.mp3";
    public static final String SOURCE_NAME_REFUEL = "refuel.mp3";
    public static final String SOURCE_NAME_KM = "KM.mp3";
    public static final String SOURCE_NAME_METRE = "metre.mp3";
    public static final String SOURCE_NAME_MINUTE = "minute.mp3";
    public static final String SOURCE_NAME_HOUR = "hour.mp3";
    public static final String SOURCE_NAME_SPORT = "sport.mp3";
    public static final String SOURCE_NAME_PAUSE = "pause.mp3";
    public static final String SOURCE_NAME_OVER = "over.mp3";
    public static final String SOURCE_NAME_START = "start.mp3";
    public static final String SOURCE_NAME_DIGIT_6 = "digit_6.mp3";
    public static final String SOURCE_NAME_DIGIT_7 = "digit_7.mp3";
    public static final String SOURCE_NAME_DIGIT_5 = "digit_5.mp3";
    public static final String SOURCE_NAME_DIGIT_4 = "digit_4.mp3";
    public static final String SOURCE_NAME_DIGIT_3 = "digit_3.mp3";
    public static final String SOURCE_NAME_DIGIT_2 = "digit_2.mp3";
    public static final String SOURCE_NAME_DIGIT_1 = "digit_1.mp3";
    public static final String SOURCE_NAME_DIGIT_0 = "digit_0.mp3";
    public static final String SOURCE_NAME_ALREADY_MOUNT = "already_mount.mp3";
    public static final String SOURCE_NAME_MOUNT = "mount.mp3";

    /**
     * The index is the decimal position, with the ones place at index 0; getPlayListByDigit uses
     * it that way. Only 十 and 百 are mapped in SOURCE_TABLE. An int has at most 10 digits, so index
     * 9 is the highest one used.
     */
    public static final String[] UNITS = new String[]{"个", "十", "百", "千", "万", "十万", "百万", "千万", "亿", "十亿", "百亿"};
    /**
     * Filled by mappingResources. Every path points into EXTERNAL_SPEAK_SOURCE_DIR, so lookups
     * succeed before the copy thread has written the files.
     */
    public static final HashMap<String, String> SOURCE_TABLE = new HashMap<>();

    /**
     * Ready-made two-key lists. They come from Arrays.asList, so they are fixed-size and must be
     * copied before play removes from them. OVER_SPORT and PAUSE_SPORT put sport first, while
     * START_SPORT puts it second.
     */
    public static final List<String> START_MOUNT = Arrays.asList(AudioManager.RESOURCE_KEY_START, AudioManager.RESOURCE_KEY_MOUNT);
    public static final List<String> OVER_MOUNT = Arrays.asList(AudioManager.RESOURCE_KEY_OVER, AudioManager.RESOURCE_KEY_MOUNT);
    public static final List<String> PAUSE_MOUNT = Arrays.asList(AudioManager.RESOURCE_KEY_PAUSE, AudioManager.RESOURCE_KEY_MOUNT);
    public static final List<String> START_SPORT = Arrays.asList(AudioManager.RESOURCE_KEY_START, AudioManager.RESOURCE_KEY_SPORT);
    public static final List<String> OVER_SPORT = Arrays.asList(AudioManager.RESOURCE_KEY_SPORT, AudioManager.RESOURCE_KEY_OVER);
    public static final List<String> PAUSE_SPORT = Arrays.asList(AudioManager.RESOURCE_KEY_SPORT, AudioManager.RESOURCE_KEY_PAUSE);

    /**
     * 单例
     */
    private static final AudioManager INSTANCE = new AudioManager();

    /**
     * Audio资源文件夹名称
     */
    private static final String SPEAK_SOURCE_DIR_NAME = "AUDIO_SOURCE";

    /**
     * 外部存储中的资源目录
     */
    public static final File EXTERNAL_SPEAK_SOURCE_DIR = new File(Environment.getExternalStorageDirectory(), SPEAK_SOURCE_DIR_NAME);
    /**
     * 系统分隔符
     */
    private static final String SEPARATOR = File.separator;
    /**
     * 复制asset中的语音资源文件到外部存储
     */
    private Thread mCopyThread;
    private LinkedList<Runnable> eventQueue = new LinkedList<>();

    /**
     * mainthread handler
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * context
     */
    private Context mContext;
    /**
     * The player used by play. It is replaced on every step, and the previous instance is released
     * first.
     */
    private MediaPlayer player;

    /**
     * The players of the latest fastPlay call. They stay allocated after finishing until the next
     * fastPlay call releases them.
     */
    private PlayTable fastPlayTable;

    /**
     * 获取实例
     */
    public static AudioManager getInstance() {
        return INSTANCE;
    }

    /**
     * 根据行程构建播报列表
     *
     * @param distance
     */
    public static ArrayList<String> buildAlreadyMountDistanceVoicePlayList(int distance) {
        // Wraps the spoken number with prefix and suffix keys. For distance 12, getPlayListByDigit
        // gives 1,十,2, so the result is already_mount,1,十,2,km.
        ArrayList<String> playList = AudioUtil.getPlayListByDigit(distance);
        playList.add(0, AudioManager.RESOURCE_KEY_ALREADY_MOUNT);
        playList.add(AudioManager.RESOURCE_KEY_KM);
        return playList;
    }

    /**
     * 复制语音资源文件到外部目录
     */
    void copyAudiSourceToExternalStorage() {
        // Asks a copy that is still running to stop with interrupt before a fresh copy starts.
        if (mCopyThread != null && mCopyThread.isAlive()) {
            try {
                mCopyThread.interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mCopyThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Clears the directory and recreates it, so each run leaves exactly the asset set
                // in the directory.
                FileUtils.delete(EXTERNAL_SPEAK_SOURCE_DIR);
                EXTERNAL_SPEAK_SOURCE_DIR.mkdirs();
                // If mkdirs could not create the directory, nothing is copied and play later finds
                // no files.
                if (EXTERNAL_SPEAK_SOURCE_DIR.exists()) {
                    try {
                        // An IOException from any asset ends the loop, so files after it are not
                        // copied.
                        String[] sources = mContext.getAssets().list(ASSET_SPEAK_SOURCE_NAME);
                        for (String source : sources) {
                            StreamUtils.copy(mContext.getAssets().open(ASSET_SPEAK_SOURCE_NAME + SEPARATOR + source), new FileOutputStream(new File(EXTERNAL_SPEAK_SOURCE_DIR, source)), 8192, true);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        mCopyThread.start();
    }

    /**
     * 初始化管理器
     *
     * @param context
     */
    public void initMediaResource(Context context) {
        // The singleton keeps this context for the whole process, so the application context is
        // used where there is one.
        this.mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The table is filled before the copy starts; the table only holds paths and does not
        // depend on the files existing.
        mappingResources();
        copyAudiSourceToExternalStorage();
    }

    /**
     * 初始化语音文件
     */
    void mappingResources() {
        SOURCE_TABLE.put(String.valueOf(0), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_0);
        SOURCE_TABLE.put(String.valueOf(1), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_1);
        SOURCE_TABLE.put(String.valueOf(2), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_2);
        SOURCE_TABLE.put(String.valueOf(3), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_3);
        SOURCE_TABLE.put(String.valueOf(4), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_4);
        SOURCE_TABLE.put(String.valueOf(5), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_5);
        SOURCE_TABLE.put(String.valueOf(6), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_6);
        SOURCE_TABLE.put(String.valueOf(7), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_7);
        SOURCE_TABLE.put(String.valueOf(8), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_8);
        SOURCE_TABLE.put(String.valueOf(9), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_9);
        SOURCE_TABLE.put(String.valueOf(10), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_10);

        // The unit keys 十 and 百 reuse the ten and hundred clips, so 十 sounds the same as the digit
        // key 10.
        SOURCE_TABLE.put(String.valueOf(UNITS[1]), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_10);
        SOURCE_TABLE.put(String.valueOf(UNITS[2]), EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_DIGIT_100);
        SOURCE_TABLE.put(RESOURCE_KEY_MOUNT, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_MOUNT);
        SOURCE_TABLE.put(RESOURCE_KEY_KM, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_KM);
        SOURCE_TABLE.put(RESOURCE_KEY_METRE, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_METRE);
        SOURCE_TABLE.put(RESOURCE_KEY_REFUEL, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_REFUEL);
        SOURCE_TABLE.put(RESOURCE_KEY_MINUTE, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_MINUTE);
        SOURCE_TABLE.put(RESOURCE_KEY_HOUR, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_HOUR);
        SOURCE_TABLE.put(RESOURCE_KEY_SPORT, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_SPORT);
        SOURCE_TABLE.put(RESOURCE_KEY_PAUSE, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_PAUSE);
        SOURCE_TABLE.put(RESOURCE_KEY_OVER, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_OVER);
        SOURCE_TABLE.put(RESOURCE_KEY_START, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_START);
        SOURCE_TABLE.put(RESOURCE_KEY_ALREADY_MOUNT, EXTERNAL_SPEAK_SOURCE_DIR + SEPARATOR + SOURCE_NAME_ALREADY_MOUNT);
    }

    /**
     * 播放音乐
     *
     * @param file
     */
    public void play(File file) {

    }

    public void playByDigit(int digit) {
        // getPlayListByDigit returns a new ArrayList, so play can remove from it without copying.
        ArrayList<String> playList = AudioUtil.getPlayListByDigit(digit);
        play(playList);
    }

    public void playByDigit(float digit) {

    }

    public void playByPlayList(List<String> playList) {
        // play consumes its list, so it gets a copy: the fixed lists above cannot shrink.
        play(new ArrayList<>(playList));
    }

    /**
     * 预加载资源快速播放
     */
    public void fastPlay(List<String> playList) {

        // Stops and releases every player of the previous call. Each step has its own try block,
        // so one failure does not skip the release.
        if (fastPlayTable != null) {
            for (int i = 0; i < fastPlayTable.size(); i++) {
                final MediaPlayer key = fastPlayTable.keyAt(i);
                if (key != null) {
                    try {
                        if (key.isPlaying()) {
                            key.stop();
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    try {
                        key.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The new table replaces the field before any player is prepared. Listeners read the
        // field, so callbacks from older players no longer find their entries.
        fastPlayTable = new PlayTable();


        // One player per key, added in list order. The table's insertion order is the playback
        // order.
        for (int i = 0; i < playList.size(); i++) {
            final MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(android.media.AudioManager.STREAM_NOTIFICATION);
            try {
                String source;
                source = SOURCE_TABLE.get(playList.get(i));
                // The record is added before listeners and prepare, so any callback for this
                // player finds it in the table.
                fastPlayTable.put(player, new PlayRecord(false, false));
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The first player starts as soon as it is prepared. Every later player
                        // waits for its predecessor.
                        if (mp == fastPlayTable.keyAt(0))
                            mp.start();
                        else {
                            // Marks this player as prepared and finds its index by scanning the
                            // table for the same instance.
                            int playerPosition = -1;
                            for (int i = 0; i < fastPlayTable.size(); i++) {
                                MediaPlayer player = fastPlayTable.keyAt(i);
                                if (player != mp) continue;
                                PlayRecord record = fastPlayTable.get(player);
                                if (record != null) {
                                    record.isInitialized = true;
                                }
                                playerPosition = i;
                                break;
                            }
                            int targetPlayerPosition = playerPosition - 1;
                            // A later player starts on prepare only if the player before it has
                            // already completed. Otherwise the predecessor's completion starts it.
                            // Whichever event happens second starts it. For start,sport: if sport
                            // prepares while start still plays, it only sets isInitialized; when
                            // start completes, it sees that flag and starts sport.
                            if (playerPosition != -1 && targetPlayerPosition >= 0 && targetPlayerPosition < fastPlayTable.size()) {
                                MediaPlayer player = fastPlayTable.keyAt(targetPlayerPosition);
                                PlayRecord record = fastPlayTable.get(player);
                                if (record != null && record.isPlayed) {
                                    mp.start();
                                }
                            }
                        }
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Marks this player as played so a successor that prepares later can start
                        // itself.
                        int playerPosition = -1;
                        for (int i = 0; i < fastPlayTable.size(); i++) {
                            MediaPlayer player = fastPlayTable.keyAt(i);
                            if (player == mp) {
                                fastPlayTable.get(player).isPlayed = true;
                                playerPosition = i;
                                break;
                            }

                        }

                        // Starts the next player only if it has already been prepared. If not,
                        // that player's own onPrepared starts it. The last player has no
                        // successor, so nothing follows it.
                        int targetPlayerPosition = playerPosition + 1;
                        if (playerPosition != -1 && targetPlayerPosition < fastPlayTable.size()) {
                            MediaPlayer player = fastPlayTable.keyAt(targetPlayerPosition);
                            if (fastPlayTable.get(player).isInitialized) {
                                player.start();
                            }
                        }
                    }
                });
                // Loading is synchronous, one key at a time inside the loop, so this method blocks
                // until every clip has been prepared or has failed.
                player.setDataSource(source);
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 依次播放列表中的语音
     *
     * @param playList
     */
    void play(final List<String> playList) {
        try {
            // Releasing the previous player stops whatever it was playing.
            if (player != null)
                player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh player is made before the empty check, so an empty or null list still stops the
        // current clip and does nothing more.
        player = new MediaPlayer();
        player.setAudioStreamType(android.media.AudioManager.STREAM_NOTIFICATION);
        if (playList == null || playList.isEmpty()) return;

        // Consumes the first key from the caller's list, so the list must be modifiable. Each
        // recursive step takes one more key. For already_mount,1,十,2,km there are five clips, each
        // started from the previous completion.
        String key = playList.remove(0);
        final String source = SOURCE_TABLE.get(key);
        final long startTime = System.currentTimeMillis();
        if (source != null) {
            // On completion the finished player is released and the rest of the same list is
            // played. When the list is empty, the recursion ends at the empty check.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    play(playList);
                }
            });

            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Log.i(TAG, "prepare consume time " + (System.currentTimeMillis() - startTime));
                    mp.start();
                }
            });
            try {
                player.setDataSource(source);
                player.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // A key with no path is skipped at once, and the rest of the list is played without
            // waiting.
            play(playList);
        }
    }

    /**
     * 声音帮助类
     */
    private static class AudioUtil {

        /**
         * 让声音单位播报
         *
         * @param digit
         */
        public static ArrayList<String> getPlayListByDigit(int digit) {
            // The length of the decimal string sizes the arrays, and it counts a minus sign for
            // negative input. Index 0 holds the ones digit.
            int len = String.valueOf(digit).length();
            int[] result = new int[len];
            String[] resultUnits = new String[len];
            int offset = 0;
            // Splits off the digits from the ones place upward, pairing each with the unit of the
            // same index. 105 gives result 5,0,1 and units 个,十,百. For zero or a negative value the
            // loop does not run, which leaves zeros and null units.
            while (digit > 0) {
                int bit = digit % 10;
                digit = digit / 10;
                result[offset] = bit;
                resultUnits[offset] = UNITS[offset];
                offset++;
            }

            // Finds the lowest nonzero digit so that trailing zeros are cut. 120 becomes digits
            // 2,1 with units 十,百. If all digits are zero, startIndex stays 0 and nothing is cut.
            int startIndex = 0;
            for (int i = 0; i < result.length; i++) {
                if (result[i] != 0) {
                    startIndex = i;
                    break;
                }
            }
            int[] validResult = new int[result.length - startIndex];
            String[] vdalidResultUnits = new String[resultUnits.length - startIndex];

            System.arraycopy(result, startIndex, validResult, 0, validResult.length);
            System.arraycopy(resultUnits, startIndex, vdalidResultUnits, 0, vdalidResultUnits.length);
            result = validResult;
            resultUnits = vdalidResultUnits;
            ArrayList<String> playList = new ArrayList<>();
            // pre holds the digit one place higher and starts at -1. That way a run of zeros is
            // spoken as a single 0 and a lone leading zero is still spoken: 1005 gives 1,千,0,5.
            int pre = -1;
            for (int i = result.length - 1; i >= 0; i--) {
                int value = result[i];
                String unit = resultUnits[i];
                // A digit is added unless it is a zero that follows another zero. A zero is added
                // without its unit.
                if (value != 0 || pre != 0) {
                    playList.add(String.valueOf(value));
                    if (value != 0)
                        playList.add(unit);
                    // Drops the 个 just added after the ones digit, so 105 ends with 0,5 rather
                    // than 0,5,个. Only index 0 can hold 个, so the pass at index 1 never removes
                    // anything.
                    if (i - 1 <= 0) {
                        if (UNITS[0].equals(unit)) {
                            playList.remove(playList.size() - 1);
                        }
                    }
                }
                pre = value;
            }
            // Results: 105 gives 1,百,0,5; 12 gives 1,十,2; 0 and any negative input give 0. Units
            // from 千 upward have no SOURCE_TABLE entry, so play skips them.
            return playList;
        }
    }


    /**
     * The players of one fastPlay in the order they were put, which is the order they play in.
     */
    private static class PlayTable extends LinkedHashMap<MediaPlayer, PlayRecord> {
        /**
         * Copies the key set into a new list on every call, so the cost grows with the table size.
         * An index outside the table throws IndexOutOfBoundsException.
         */
        MediaPlayer keyAt(int index) {
            return new ArrayList<>(keySet()).get(index);
        }
    }

    /**
     * Per-player flags for fastPlay. isInitialized is set when a player other than the first is
     * prepared, and isPlayed is set when a player completes.
     */
    private class PlayRecord {
        private boolean isInitialized;
        private boolean isPlayed;

        public PlayRecord(boolean isInitialized, boolean isPlayed) {
            this.isInitialized = isInitialized;
            this.isPlayed = isPlayed;
        }
    }
}
