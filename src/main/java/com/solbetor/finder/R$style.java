/*
 * Gives each named style one fixed int constant for code to pass wherever a style reference is
 * expected. Every field is a static final compile-time constant, so javac inlines the values into
 * referencing classes. Those classes must be recompiled if any value here changes.
 */
package com.solbetor.finder;

public final class R$style {
    /**
     * All 35 values in this class are distinct and form one contiguous run, so comparing two of
     * these ints with equality identifies a single style.
     */
    public static final int Button = 2131492874;
    public static final int Button_MainScreen = 2131492875;
    public static final int Dialog = 2131492895;
    public static final int DialogTextButton = 2131492871;
    public static final int DialogTextTitle = 2131492872;
    public static final int Dialog_Progress = 2131492896;
    public static final int Dialog_Tooltip = 2131492897;
    public static final int Finder = 2131492864;
    public static final int Finder_Button = 2131492866;
    public static final int Finder_CheckBox = 2131492867;
    public static final int Finder_EditText = 2131492865;
    public static final int Finder_Spinner = 2131492868;
    public static final int Finder_SpinnerDropDownItemStyle = 2131492869;
    public static final int Preference = 2131492884;
    public static final int PreferenceCategoryLayout = 2131492893;
    public static final int PreferenceCategoryText = 2131492892;
    public static final int PreferenceScreenTitle = 2131492894;
    public static final int Preference_CheckBoxPreference = 2131492885;
    public static final int Preference_DialogPreference = 2131492887;
    public static final int Preference_ListPreference = 2131492886;
    public static final int Theme = 2131492888;
    public static final int Theme_Express = 2131492889;
    public static final int Theme_NoNotificationShadow = 2131492870;
    public static final int Theme_Transparent = 2131492898;
    public static final int Widget = 2131492876;
    public static final int Widget_AbsListView = 2131492890;
    public static final int Widget_ListView = 2131492891;
    public static final int Widget_ProgressBar = 2131492877;
    public static final int Widget_ProgressBar_Large = 2131492878;
    public static final int Widget_ProgressBar_Large_Black = 2131492882;
    public static final int Widget_ProgressBar_Large_White = 2131492880;
    public static final int Widget_ProgressBar_Small = 2131492879;
    public static final int Widget_ProgressBar_Small_Black = 2131492883;
    public static final int Widget_ProgressBar_Small_White = 2131492881;
    public static final int contextMenuItem = 2131492873;

    /**
     * Holds no state, since every member is static. Constructing it yields an empty object, and
     * the constants are read through the class name.
     */
    public R$style() {
    }
}
