/*
 * Keeps the game's settings (card subject, number of cards, scan color and sound) in memory and
 * stores them in a private SharedPreferences file. The constructor calls load. Load reads each
 * stored int or boolean with a default, turns int codes back into enum constants through each
 * enum's lookup map with a fallback for unknown codes, and then derives three color resource ids
 * from the chosen scan color. Setters change only the in-memory values, so save must be called to
 * persist them. Every preferences access goes through OneTapMemoryGame.getContext(), so that
 * context must be usable whenever an instance is created, loaded or saved.
 */
package com.garrinex.onetapmemorygame;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class OptionsManager {
    /**
     * Keys inside the game_options file; load and save use only the subject, number_of_cards,
     * scan_color and play_sounds keys.
     */
    private final String SHARED_PREFERENCES_FILE_NAME = "game_options";
    private final String SHARED_PREFERENCES_KEY_SELECTED_SUBJECT  = "subject";
    private final String SHARED_PREFERENCES_KEY_NUMBER_OF_CARDS   = "number_of_cards";
    private final String SHARED_PREFERENCES_KEY_SCAN_SPEED        = "scan_speed";
    private final String SHARED_PREFERENCES_KEY_SCAN_COLOR        = "scan_color";
    private final String SHARED_PREFERENCES_KEY_PLAY_SOUNDS       = "play_sounds";
    private final String SHARED_PREFERENCES_KEY_SCAN_FLIPPED_CARDS= "scan_all_cards";
    private final String SHARED_PREFERENCES_SHOW_HOW_TO_PLAY      = "show_how_to_play";
    private final String SHARED_PREFERENCES_USE_ONE_TAP_SYSTEM    = "use_one_tap_system";

    /**
     * Subjects are stored by their int code rather than by name, so changing a code makes stored
     * choices map to another subject or fall back to the default.
     */
    public enum CardSubjects {
        ANIMALS (0), FLOWERS (1), CATS (2), DOGS (3), MUSHROOMS (4), ALL (5);
        private final int value;

        private static Map map = new HashMap<>();
        CardSubjects(int value) { this.value = value; }
        static {for (CardSubjects d : CardSubjects.values()) {   map.put(d.value, d); }}
        /**
         * Overloads the built-in valueOf(String) and returns null for a code with no constant,
         * such as 9, so callers must supply their own fallback, as load does.
         */
        public static CardSubjects valueOf(int cardSubject) {    return (CardSubjects) map.get(cardSubject); }
        public int getValue() { return value; }
    }

    public enum ScanColors {
        RED (0), ORANGE (1), YELLOW (2), GREEN (3), BLUE (4), PURPLE (5), WHITE (6), BLACK (7);
        private final int value;

        private static Map map = new HashMap<>();
        ScanColors(int value) { this.value = value; }
        static {for (ScanColors d : ScanColors.values()) { map.put(d.value, d); }}
        public static ScanColors valueOf(int scanColor) {    return (ScanColors) map.get(scanColor); }
        public int getValue() { return value; }
    }

    /**
     * Load uses these defaults when a key is absent; the subject default also replaces a stored
     * subject code that matches no constant.
     */
    private final CardSubjects DEFAULT_SUBJECT = CardSubjects.ANIMALS;
    private final int DEFAULT_NUMBER_OF_CARDS    = 16;
    private final boolean DEFAULT_PLAY_SOUNDS     = true;
    private final boolean DEFAULT_USE_ONE_TAP_SYSTEM = false;

    int SCAN_COLOR_RED      = R.color.color_scan_red_highlighted;
    int SCAN_COLOR_ORANGE   = R.color.color_scan_orange_highlighted;
    int SCAN_COLOR_YELLOW   = R.color.color_scan_yellow_highlighted;
    int SCAN_COLOR_GREEN    = R.color.color_scan_green_highlighted;
    int SCAN_COLOR_BLUE     = R.color.color_scan_blue_highlighted;
    int SCAN_COLOR_PURPLE   = R.color.color_scan_purple_highlighted;
    int SCAN_COLOR_WHITE    = R.color.color_scan_white_highlighted;
    int SCAN_COLOR_BLACK    = R.color.color_scan_black_highlighted;

    /**
     * Load passes this to getInt as the scan_color default and then looks the result up as a
     * ScanColors code; if no constant matches, load falls back to ORANGE.
     */
    int DEFAULT_SCAN_COLOR = SCAN_COLOR_BLUE;

    private CardSubjects selectedSubject = DEFAULT_SUBJECT;
    private int selectedNumberOfCards  = DEFAULT_NUMBER_OF_CARDS;

    /**
     * Starting values for the public color fields; the constructor's call to load always
     * overwrites them through initScanColors.
     */
    private final int DEFAULT_SCAN_COLOR_IDLE = R.color.color_scan_red_idle;
    private final int DEFAULT_SCAN_COLOR_SELECTED  = R.color.color_scan_red_highlighted;
    private final int DEFAULT_SCAN_COLOR_HIGHLIGHTED  = R.color.color_scan_red_selected;

    /**
     * ORANGE is also load's fallback when the stored scan color code has no matching constant.
     */
    private ScanColors mainScanColor = ScanColors.ORANGE;
    /**
     * Other code reads these color resource ids directly; they follow mainScanColor only when
     * setScanColor or load runs initScanColors.
     */
    public int scanColorIdle = DEFAULT_SCAN_COLOR_IDLE;
    public int scanColorSelected = DEFAULT_SCAN_COLOR_SELECTED;
    public int scanColorHighlighted = DEFAULT_SCAN_COLOR_HIGHLIGHTED;

    private boolean playSounds = DEFAULT_PLAY_SOUNDS;
    private boolean testingApp = false;

    CardSubjects getSelectedSubject() { return selectedSubject; }

    void setSelectedSubject(CardSubjects selectedSubject) { this.selectedSubject = selectedSubject; }

    int getSelectedNumberOfCards() { return selectedNumberOfCards; }

    void setSelectedNumberOfCards(int selectedNumberOfCards) { this.selectedNumberOfCards = selectedNumberOfCards; }

    ScanColors getScanColor() { return mainScanColor; }

    /**
     * Stores the chosen color and recomputes the three derived color ids; the choice is not
     * persisted until save is called, and a null argument throws NullPointerException at the
     * switch.
     */
    void setScanColor(ScanColors scanColor) {

        switch (scanColor) {
            case RED: mainScanColor = ScanColors.RED;
                break;
            case ORANGE: mainScanColor = ScanColors.ORANGE;
                break;
            case YELLOW: mainScanColor = ScanColors.YELLOW;
                break;
            case GREEN: mainScanColor = ScanColors.GREEN;
                break;
            case BLUE: mainScanColor = ScanColors.BLUE;
                break;
            case PURPLE:mainScanColor = ScanColors.PURPLE;
                break;
            case WHITE:mainScanColor = ScanColors.WHITE;
                break;
            case BLACK:mainScanColor = ScanColors.BLACK;
                break;
        }
        initScanColors();
    }

    /**
     * Maps mainScanColor to its idle, selected and highlighted color resources, so GREEN gives the
     * three color_scan_green ids; mainScanColor must be set first.
     */
    private void initScanColors() {
        switch (mainScanColor) {
            case RED:
                scanColorIdle = R.color.color_scan_red_idle;
                scanColorSelected = R.color.color_scan_red_selected;
                scanColorHighlighted = R.color.color_scan_red_highlighted;
            break;
            case ORANGE:
                scanColorIdle = R.color.color_scan_orange_idle;
                scanColorSelected = R.color.color_scan_orange_selected;
                scanColorHighlighted = R.color.color_scan_orange_highlighted;
                break;
            case YELLOW:
                scanColorIdle = R.color.color_scan_yellow_idle;
                scanColorSelected = R.color.color_scan_yellow_selected;
                scanColorHighlighted = R.color.color_scan_yellow_highlighted;
                break;
            case GREEN:
                scanColorIdle = R.color.color_scan_green_idle;
                scanColorSelected = R.color.color_scan_green_selected;
                scanColorHighlighted = R.color.color_scan_green_highlighted;
                break;
            case BLUE:
                scanColorIdle = R.color.color_scan_blue_idle;
                scanColorSelected = R.color.color_scan_blue_selected;
                scanColorHighlighted = R.color.color_scan_blue_highlighted;
                break;
            case PURPLE:
                scanColorIdle = R.color.color_scan_purple_idle;
                scanColorSelected = R.color.color_scan_purple_selected;
                scanColorHighlighted = R.color.color_scan_purple_highlighted;
                break;
            case WHITE:
                scanColorIdle = R.color.color_scan_white_idle;
                scanColorSelected = R.color.color_scan_white_selected;
                scanColorHighlighted = R.color.color_scan_white_highlighted;
                break;
            case BLACK:
                scanColorIdle = R.color.color_scan_black_idle;
                scanColorSelected = R.color.color_scan_black_selected;
                scanColorHighlighted = R.color.color_scan_black_highlighted;
                break;
        }
    }
    boolean isPlaySounds() { return playSounds; }

    void setPlaySounds(boolean playSounds) { this.playSounds = playSounds; }


    boolean isTestingApp () { return testingApp; }


    public OptionsManager () { load(); }

    /**
     * Calling this again replaces any unsaved setter changes with the stored values.
     */
    void load() {
        SharedPreferences sharedPreferences = OneTapMemoryGame.getContext().getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        // A stored code with no matching subject gives null, which is replaced by ANIMALS.
        CardSubjects valueSelectedSubject = CardSubjects.valueOf(sharedPreferences.getInt(SHARED_PREFERENCES_KEY_SELECTED_SUBJECT, DEFAULT_SUBJECT.getValue()));
        if (valueSelectedSubject == null) {valueSelectedSubject = DEFAULT_SUBJECT ;}
        selectedSubject = valueSelectedSubject;
        // The stored card count is used as is, with no check on its value.
        selectedNumberOfCards = sharedPreferences.getInt(SHARED_PREFERENCES_KEY_NUMBER_OF_CARDS, DEFAULT_NUMBER_OF_CARDS);

        mainScanColor = ScanColors.valueOf(sharedPreferences.getInt(SHARED_PREFERENCES_KEY_SCAN_COLOR, DEFAULT_SCAN_COLOR));
        if (mainScanColor == null) {mainScanColor = ScanColors.ORANGE ;}

        playSounds = sharedPreferences.getBoolean(SHARED_PREFERENCES_KEY_PLAY_SOUNDS, DEFAULT_PLAY_SOUNDS);

        // This must run after mainScanColor is resolved, because the derived colors are computed
        // from it.
        initScanColors();
    }

    /**
     * Writes the four options that load reads; selectedSubject and mainScanColor must be non-null,
     * or getValue throws.
     */
    public void save() {
        SharedPreferences sharedPreferences = OneTapMemoryGame.getContext().getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(SHARED_PREFERENCES_KEY_SELECTED_SUBJECT, selectedSubject.getValue());
        editor.putInt(SHARED_PREFERENCES_KEY_NUMBER_OF_CARDS, selectedNumberOfCards);

        editor.putInt(SHARED_PREFERENCES_KEY_SCAN_COLOR, mainScanColor.getValue());

        editor.putBoolean(SHARED_PREFERENCES_KEY_PLAY_SOUNDS, playSounds);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after save sees the new values.
        editor.apply();
 }

    /**
     * Removes every key in game_options; the in-memory fields keep their values until load runs
     * again.
     */
    private void deleteSharedPreferences() {
        SharedPreferences sharedPreferences = OneTapMemoryGame.getContext().getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
    }
}
