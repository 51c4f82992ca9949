package androidx.cardview;

/**
 * Resource IDs for every resource defined in this library.
 */
public final class R {

    /**
     * Private constructor, prevents instantiation of this class.
     */
    private R() {
    }

    /**
     * Attributes for widgets and components.
     */
    public static final class attr {

        /**
         * Background color for CardView.
         */
        public static final int cardBackgroundColor = 2130968748;

        /**
         * Corner radius for CardView.
         */
        public static final int cardCornerRadius = 2130968749;

        /**
         * Elevation for CardView.
         */
        public static final int cardElevation = 2130968750;

        /**
         * Maximum Elevation for CardView.
         */
        public static final int cardMaxElevation = 2130968752;

        /**
         * Whether CardView adds extra padding to avoid overlaps with rounded corners.
         */
        public static final int cardPreventCornerOverlap = 2130968753;

        /**
         * Whether CardView adds compat padding.
         */
        public static final int cardUseCompatPadding = 2130968754;

        /**
         * Default CardView style.
         */
        public static final int cardViewStyle = 2130968755;

        /**
         * Inner padding between the edges of the Card and children of the CardView.
         */
        public static final int contentPadding = 2130968920;

        /**
         * Inner padding between the bottom edge of the Card and children of the CardView.
         */
        public static final int contentPaddingBottom = 2130968921;

        /**
         * Inner padding between the left edge of the Card and children of the CardView.
         */
        public static final int contentPaddingLeft = 2130968923;

        /**
         * Inner padding between the right edge of the Card and children of the CardView.
         */
        public static final int contentPaddingRight = 2130968924;

        /**
         * Inner padding between the top edge of the Card and children of the CardView.
         */
        public static final int contentPaddingTop = 2130968926;

        private attr() {
        }
    }

    /**
     * Colors for widgets and components.
     */
    public static final class color {

        /**
         * Dark background color for CardView.
         */
        public static final int cardview_dark_background = 2131099745;

        /**
         * Light background color for CardView.
         */
        public static final int cardview_light_background = 2131099746;

        /**
         * End color of the CardView shadow gradient.
         */
        public static final int cardview_shadow_end_color = 2131099747;

        /**
         * Start color of the CardView shadow gradient.
         */
        public static final int cardview_shadow_start_color = 2131099748;

        private color() {
        }
    }

    /**
     * Dimensions for widgets and components.
     */
    public static final class dimen {

        /**
         * Default CardView's compat inset size for shadow.
         */
        public static final int cardview_compat_inset_shadow = 2131165274;

        /**
         * Default CardView elevation.
         */
        public static final int cardview_default_elevation = 2131165275;

        /**
         * Default CardView radius.
         */
        public static final int cardview_default_radius = 2131165276;

        private dimen() {
        }
    }

    /**
     * Styles for widgets and views that share a common appearance.
     */
    public static final class style {

        /**
         * Base Theme for CardView.
         */
        public static final int Base_CardView = 2132017200;

        /**
         * Default CardView style.
         */
        public static final int CardView = 2132017498;

        /**
         * Dark Theme for CardView.
         */
        public static final int CardView_Dark = 2132017499;

        /**
         * Light Theme for CardView.
         */
        public static final int CardView_Light = 2132017500;

        private style() {
        }
    }

    /**
     * Attributes for widgets and components.
     */
    public static final class styleable {

        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#minWidth} attribute's value
         * can be found in the {@link #CardView} array.
         * @attr name android:minWidth
         */
        public static final int CardView_android_minWidth = 0;

        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#minHeight} attribute's value
         * can be found in the {@link #CardView} array.
         * @attr name android:minHeight
         */
        public static final int CardView_android_minHeight = 1;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#cardBackgroundColor} attribute's value can be found in the {@link
         * #CardView} array.
         * @attr name androidx.cardview:cardBackgroundColor
         */
        public static final int CardView_cardBackgroundColor = 2;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#cardCornerRadius} attribute's value can be found in the {@link
         * #CardView} array.
         * @attr name androidx.cardview:cardCornerRadius
         */
        public static final int CardView_cardCornerRadius = 3;

        /**
         * <p>This symbol is the offset where the {@link androidx.cardview.R.attr#cardElevation}
         * attribute's value can be found in the {@link #CardView} array.
         * @attr name androidx.cardview:cardElevation
         */
        public static final int CardView_cardElevation = 4;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#cardMaxElevation} attribute's value can be found in the {@link
         * #CardView} array.
         * @attr name androidx.cardview:cardMaxElevation
         */
        public static final int CardView_cardMaxElevation = 5;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#cardPreventCornerOverlap} attribute's value can be found in the
         * {@link #CardView} array.
         * @attr name androidx.cardview:cardPreventCornerOverlap
         */
        public static final int CardView_cardPreventCornerOverlap = 6;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#cardUseCompatPadding} attribute's value can be found in the
         * {@link #CardView} array.
         * @attr name androidx.cardview:cardUseCompatPadding
         */
        public static final int CardView_cardUseCompatPadding = 7;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#contentPadding} attribute's value can be found in the {@link
         * #CardView} array.
         * @attr name androidx.cardview:contentPadding
         */
        public static final int CardView_contentPadding = 8;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#contentPaddingBottom} attribute's value can be found in the
         * {@link #CardView} array.
         * @attr name androidx.cardview:contentPaddingBottom
         */
        public static final int CardView_contentPaddingBottom = 9;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#contentPaddingLeft} attribute's value can be found in the {@link
         * #CardView} array.
         * @attr name androidx.cardview:contentPaddingLeft
         */
        public static final int CardView_contentPaddingLeft = 10;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#contentPaddingRight} attribute's value can be found in the
         * {@link #CardView} array.
         * @attr name androidx.cardview:contentPaddingRight
         */
        public static final int CardView_contentPaddingRight = 11;

        /**
         * <p>This symbol is the offset where the {@link
         * androidx.cardview.R.attr#contentPaddingTop} attribute's value can be found in the {@link
         * #CardView} array.
         * @attr name androidx.cardview:contentPaddingTop
         */
        public static final int CardView_contentPaddingTop = 12;

        /**
         * Attributes that can be used with a CardView.
         *
         * <p>Includes the following attributes:</p>
         *
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #CardView_android_minWidth android:minWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_android_minHeight android:minHeight}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardBackgroundColor androidx.cardview:cardBackgroundColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardCornerRadius androidx.cardview:cardCornerRadius}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardElevation androidx.cardview:cardElevation}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardMaxElevation androidx.cardview:cardMaxElevation}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardPreventCornerOverlap androidx.cardview:cardPreventCornerOverlap}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_cardUseCompatPadding androidx.cardview:cardUseCompatPadding}</code></td><td></td></tr>
         * <tr><td><code>{@link #CardView_contentPadding androidx.cardview:contentPadding}</code></td><td>Inset between the edges of the Card and children of the CardView.</td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingBottom androidx.cardview:contentPaddingBottom}</code></td><td>Inset between the bottom edge of the Card and children of the CardView.</td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingLeft androidx.cardview:contentPaddingLeft}</code></td><td>Inset between the left edge of the Card and children of the CardView.</td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingRight androidx.cardview:contentPaddingRight}</code></td><td>Inset between the right edge of the Card and children of the CardView.</td></tr>
         * <tr><td><code>{@link #CardView_contentPaddingTop androidx.cardview:contentPaddingTop}</code></td><td>Inset between the top edge of the Card and children of the CardView.</td></tr>
         * </table>
         * @see #CardView_android_minWidth
         * @see #CardView_android_minHeight
         * @see #CardView_cardBackgroundColor
         * @see #CardView_cardCornerRadius
         * @see #CardView_cardElevation
         * @see #CardView_cardMaxElevation
         * @see #CardView_cardPreventCornerOverlap
         * @see #CardView_cardUseCompatPadding
         * @see #CardView_contentPadding
         * @see #CardView_contentPaddingBottom
         * @see #CardView_contentPaddingLeft
         * @see #CardView_contentPaddingRight
         * @see #CardView_contentPaddingTop
         */
        public static final int[] CardView = {16843071, 16843072, 2130968748, 2130968749, 2130968750, 2130968752, 2130968753, 2130968754, 2130968920, 2130968921, 2130968923, 2130968924, 2130968926};

        private styleable() {
        }
    }
}
