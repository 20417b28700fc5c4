/*
 * Attribute resource ids, one int field per themed attribute, covering browse layout, cards,
 * details, guided steps, onboarding, pickers, playback controls, row headers and the search orb.
 * Code that resolves these attributes from a theme or a styled-attributes array reads them from
 * here.
 */
package app.core;

import androidx.annotation.AttrRes;

@SuppressWarnings("unused")
public abstract class LeanbackAttrs {
    @AttrRes public static int activatedAnimationDuration = 2130968611;
    @AttrRes public static int arrowBgColor = 2130968623;
    @AttrRes public static int arrowColor = 2130968624;
    @AttrRes public static int arrowRadius = 2130968626;
    @AttrRes public static int baseCardViewStyle = 2130968644;
    @AttrRes public static int browsePaddingBottom = 2130968646;
    @AttrRes public static int browsePaddingEnd = 2130968647;
    @AttrRes public static int browsePaddingStart = 2130968648;
    @AttrRes public static int browsePaddingTop = 2130968649;
    @AttrRes public static int browseRowsFadingEdgeLength = 2130968650;
    @AttrRes public static int browseRowsMarginStart = 2130968651;
    @AttrRes public static int browseRowsMarginTop = 2130968652;
    @AttrRes public static int browseTitleIconStyle = 2130968653;
    @AttrRes public static int browseTitleTextStyle = 2130968654;
    @AttrRes public static int browseTitleViewLayout = 2130968655;
    @AttrRes public static int browseTitleViewStyle = 2130968656;
    @AttrRes public static int cardBackground = 2130968671;
    @AttrRes public static int cardForeground = 2130968675;
    @AttrRes public static int cardType = 2130968678;
    @AttrRes public static int closed_captioning = 2130968688;
    @AttrRes public static int columnCount = 2130968702;
    @AttrRes public static int datePickerFormat = 2130968720;
    @AttrRes public static int datePickerStyle = 2130968721;
    @AttrRes public static int defaultBrandColor = 2130968722;
    @AttrRes public static int defaultBrandColorDark = 2130968723;
    @AttrRes public static int defaultSearchBrightColor = 2130968725;
    @AttrRes public static int defaultSearchColor = 2130968726;
    @AttrRes public static int defaultSearchIcon = 2130968727;
    @AttrRes public static int defaultSearchIconColor = 2130968728;
    @AttrRes public static int defaultSectionHeaderColor = 2130968729;
    /**
     * The values must match the ids that the app's resource table assigns to these attributes. A
     * mismatch makes theme lookups resolve a different attribute or none at all.
     */
    @AttrRes public static int detailsActionButtonStyle = 2130968731;
    @AttrRes public static int detailsDescriptionBodyStyle = 2130968732;
    @AttrRes public static int detailsDescriptionSubtitleStyle = 2130968733;
    @AttrRes public static int detailsDescriptionTitleStyle = 2130968734;
    @AttrRes public static int dotBgColor = 2130968743;
    @AttrRes public static int dotToArrowGap = 2130968744;
    @AttrRes public static int dotToDotGap = 2130968745;
    @AttrRes public static int errorMessageStyle = 2130968763;
    @AttrRes public static int extraVisibility = 2130968765;
    @AttrRes public static int fast_forward = 2130968771;
    @AttrRes public static int guidanceBreadcrumbStyle = 2130968794;
    @AttrRes public static int guidanceContainerStyle = 2130968795;
    @AttrRes public static int guidanceDescriptionStyle = 2130968796;
    @AttrRes public static int guidanceEntryAnimation = 2130968797;
    @AttrRes public static int guidanceIconStyle = 2130968798;
    @AttrRes public static int guidanceTitleStyle = 2130968799;
    @AttrRes public static int guidedActionCheckedAnimation = 2130968800;
    @AttrRes public static int guidedActionContentWidth = 2130968801;
    @AttrRes public static int guidedActionContentWidthNoIcon = 2130968802;
    @AttrRes public static int guidedActionContentWidthWeight = 2130968803;
    @AttrRes public static int guidedActionContentWidthWeightTwoPanels = 2130968804;
    @AttrRes public static int guidedActionDescriptionMinLines = 2130968805;
    @AttrRes public static int guidedActionDisabledChevronAlpha = 2130968806;
    @AttrRes public static int guidedActionEnabledChevronAlpha = 2130968807;
    @AttrRes public static int guidedActionItemCheckmarkStyle = 2130968808;
    @AttrRes public static int guidedActionItemChevronStyle = 2130968809;
    @AttrRes public static int guidedActionItemContainerStyle = 2130968810;
    @AttrRes public static int guidedActionItemContentStyle = 2130968811;
    @AttrRes public static int guidedActionItemDescriptionStyle = 2130968812;
    @AttrRes public static int guidedActionItemIconStyle = 2130968813;
    @AttrRes public static int guidedActionItemTitleStyle = 2130968814;
    @AttrRes public static int guidedActionPressedAnimation = 2130968815;
    @AttrRes public static int guidedActionTitleMaxLines = 2130968816;
    @AttrRes public static int guidedActionTitleMinLines = 2130968817;
    @AttrRes public static int guidedActionUncheckedAnimation = 2130968818;
    @AttrRes public static int guidedActionUnpressedAnimation = 2130968819;
    @AttrRes public static int guidedActionVerticalPadding = 2130968820;
    @AttrRes public static int guidedActionsBackground = 2130968821;
    @AttrRes public static int guidedActionsBackgroundDark = 2130968822;
    @AttrRes public static int guidedActionsContainerStyle = 2130968823;
    @AttrRes public static int guidedActionsElevation = 2130968824;
    @AttrRes public static int guidedActionsEntryAnimation = 2130968825;
    @AttrRes public static int guidedActionsListStyle = 2130968826;
    @AttrRes public static int guidedActionsSelectorDrawable = 2130968827;
    @AttrRes public static int guidedActionsSelectorHideAnimation = 2130968828;
    @AttrRes public static int guidedActionsSelectorShowAnimation = 2130968829;
    @AttrRes public static int guidedActionsSelectorStyle = 2130968830;
    @AttrRes public static int guidedActionsShadowWidth = 2130968831;
    @AttrRes public static int guidedButtonActionsListStyle = 2130968832;
    @AttrRes public static int guidedButtonActionsWidthWeight = 2130968833;
    @AttrRes public static int guidedStepBackground = 2130968834;
    @AttrRes public static int guidedStepEntryAnimation = 2130968835;
    @AttrRes public static int guidedStepExitAnimation = 2130968836;
    @AttrRes public static int guidedStepHeightWeight = 2130968837;
    @AttrRes public static int guidedStepImeAppearingAnimation = 2130968838;
    @AttrRes public static int guidedStepImeDisappearingAnimation = 2130968839;
    @AttrRes public static int guidedStepKeyline = 2130968840;
    @AttrRes public static int guidedStepReentryAnimation = 2130968841;
    @AttrRes public static int guidedStepReturnAnimation = 2130968842;
    @AttrRes public static int guidedStepTheme = 2130968843;
    @AttrRes public static int guidedStepThemeFlag = 2130968844;
    @AttrRes public static int guidedSubActionsListStyle = 2130968845;
    @AttrRes public static int headerStyle = 2130968846;
    @AttrRes public static int headersVerticalGridStyle = 2130968847;
    @AttrRes public static int high_quality = 2130968852;
    @AttrRes public static int imageCardViewBadgeStyle = 2130968861;
    @AttrRes public static int imageCardViewContentStyle = 2130968862;
    @AttrRes public static int imageCardViewImageStyle = 2130968863;
    @AttrRes public static int imageCardViewInfoAreaStyle = 2130968864;
    @AttrRes public static int imageCardViewStyle = 2130968865;
    @AttrRes public static int imageCardViewTitleStyle = 2130968866;
    @AttrRes public static int infoAreaBackground = 2130968869;
    @AttrRes public static int infoVisibility = 2130968870;
    @AttrRes public static int is24HourFormat = 2130968872;
    @AttrRes public static int itemsVerticalGridStyle = 2130968875;
    @AttrRes public static int layout_viewType = 2130968881;
    @AttrRes public static int lbDotRadius = 2130968882;
    @AttrRes public static int lbImageCardViewType = 2130968883;
    @AttrRes public static int lb_slideEdge = 2130968884;
    @AttrRes public static int maintainLineSpacing = 2130968903;
    @AttrRes public static int onboardingDescriptionStyle = 2130968916;
    @AttrRes public static int onboardingHeaderStyle = 2130968917;
    @AttrRes public static int onboardingLogoStyle = 2130968918;
    @AttrRes public static int onboardingMainIconStyle = 2130968919;
    @AttrRes public static int onboardingNavigatorContainerStyle = 2130968920;
    @AttrRes public static int onboardingPageIndicatorStyle = 2130968921;
    @AttrRes public static int onboardingStartButtonStyle = 2130968922;
    @AttrRes public static int onboardingTheme = 2130968923;
    @AttrRes public static int onboardingTitleStyle = 2130968924;
    /**
     * Each field is independent. Nothing here groups or validates the values, so renaming or
     * removing one only affects code that reads that field.
     */
    @AttrRes public static int overlayDimActiveLevel = 2130968926;
    @AttrRes public static int overlayDimDimmedLevel = 2130968927;
    @AttrRes public static int overlayDimMaskColor = 2130968928;
    @AttrRes public static int pause = 2130968936;
    @AttrRes public static int pickerItemLayout = 2130968938;
    @AttrRes public static int pickerItemTextViewId = 2130968939;
    @AttrRes public static int pickerStyle = 2130968940;
    @AttrRes public static int picture_in_picture = 2130968941;
    @AttrRes public static int pinPickerStyle = 2130968942;
    @AttrRes public static int play = 2130968943;
    @AttrRes public static int playbackControlButtonLabelStyle = 2130968945;
    @AttrRes public static int playbackControlsActionIcons = 2130968946;
    @AttrRes public static int playbackControlsAutoHideTickleTimeout = 2130968947;
    @AttrRes public static int playbackControlsAutoHideTimeout = 2130968948;
    @AttrRes public static int playbackControlsButtonStyle = 2130968949;
    @AttrRes public static int playbackControlsIconHighlightColor = 2130968950;
    @AttrRes public static int playbackControlsTimeStyle = 2130968951;
    @AttrRes public static int playbackMediaItemDetailsStyle = 2130968952;
    @AttrRes public static int playbackMediaItemDurationStyle = 2130968953;
    @AttrRes public static int playbackMediaItemNameStyle = 2130968954;
    @AttrRes public static int playbackMediaItemNumberStyle = 2130968955;
    @AttrRes public static int playbackMediaItemNumberViewFlipperLayout = 2130968956;
    @AttrRes public static int playbackMediaItemNumberViewFlipperStyle = 2130968957;
    @AttrRes public static int playbackMediaItemPaddingStart = 2130968958;
    @AttrRes public static int playbackMediaItemRowStyle = 2130968959;
    @AttrRes public static int playbackMediaItemSeparatorStyle = 2130968960;
    @AttrRes public static int playbackMediaListHeaderStyle = 2130968961;
    @AttrRes public static int playbackMediaListHeaderTitleStyle = 2130968962;
    @AttrRes public static int playbackPaddingEnd = 2130968963;
    @AttrRes public static int playbackPaddingStart = 2130968964;
    @AttrRes public static int playbackProgressPrimaryColor = 2130968965;
    @AttrRes public static int playbackProgressSecondaryColor = 2130968966;
    @AttrRes public static int repeat = 2130968985;
    @AttrRes public static int repeat_one = 2130968988;
    @AttrRes public static int resizeTrigger = 2130968991;
    @AttrRes public static int resizedPaddingAdjustmentBottom = 2130968993;
    @AttrRes public static int resizedPaddingAdjustmentTop = 2130968994;
    @AttrRes public static int resizedTextSize = 2130968995;
    @AttrRes public static int rewind = 2130968997;
    @AttrRes public static int rowHeaderDescriptionStyle = 2130968999;
    @AttrRes public static int rowHeaderDockStyle = 2130969000;
    @AttrRes public static int rowHeaderStyle = 2130969001;
    @AttrRes public static int rowHorizontalGridStyle = 2130969003;
    @AttrRes public static int rowHoverCardDescriptionStyle = 2130969004;
    @AttrRes public static int rowHoverCardTitleStyle = 2130969005;
    @AttrRes public static int rowsVerticalGridStyle = 2130969006;
    @AttrRes public static int searchOrbBrightColor = 2130969014;
    @AttrRes public static int searchOrbColor = 2130969015;
    @AttrRes public static int searchOrbIcon = 2130969016;
    @AttrRes public static int searchOrbIconColor = 2130969017;
    @AttrRes public static int searchOrbViewStyle = 2130969018;
    @AttrRes public static int sectionHeaderStyle = 2130969020;
    @AttrRes public static int selectedAnimationDelay = 2130969024;
    @AttrRes public static int selectedAnimationDuration = 2130969025;
    @AttrRes public static int shuffle = 2130969040;
    @AttrRes public static int skip_next = 2130969045;
    @AttrRes public static int skip_previous = 2130969046;
    @AttrRes public static int thumb_down = 2130969086;
    @AttrRes public static int thumb_down_outline = 2130969087;
    @AttrRes public static int thumb_up = 2130969088;
    @AttrRes public static int thumb_up_outline = 2130969089;
    @AttrRes public static int timePickerStyle = 2130969093;
    @AttrRes public static int useCurrentTime = 2130969118;
}
