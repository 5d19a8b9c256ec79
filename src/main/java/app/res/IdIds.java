/*
 * Gives names to resource IDs in three blocks: literals declared in pairs, copies from R.id, and
 * four aliases of earlier fields. Every field is a mutable static that other code reads, and the
 * class computes nothing. The source order interleaves four value sequences, each rising on its
 * own, so neighbours in the file are rarely neighbours in value. The aliases at the end depend on
 * static initialization running from top to bottom.
 */
package app.res;

import de.zenlavel.routenavigation.R;

/**
 * Every value carries type byte 0x09. There are two runs: the plain names hold the lower entries,
 * and the names ending in 0 continue above them. For example, map_fragment_container is
 * 0x7f0900fb and idA is 0x7f0900fc. The plain run ends at idZ, 0x7f090211, and the 0 run starts at
 * ida0, 0x7f090219.
 */
public final class IdIds
{
    /**
     * The name order in this file does not follow value order. idA (0x7f0900fc) is larger than
     * bottom_sheet (0x7f090066), so sorting by name does not sort by ID.
     */
    public static int idA = 0x7f0900fc;

    /**
     * A name and its 0 partner have no fixed numeric distance. idA to idA0 is 0x17e, while idB to
     * idB0 is 0x167.
     */
    public static int idA0 = 0x7f09027a;

    /**
     * Declarations alternate between the low and high values. For example, idB at 0x117 is
     * followed by idB0 at 0x27e, so two neighbouring lines are not consecutive IDs.
     */
    public static int idB = 0x7f090117;

    public static int idB0 = 0x7f09027e;

    /**
     * infoPanelClose, speedIcon, reset_chart_button and searchBubble stand where the letter
     * pattern would put idC, idD, idF and idH, while their partners keep letter names. A name
     * alone does not tell which run a field is in.
     */
    public static int infoPanelClose = 0x7f090126;

    public static int idC0 = 0x7f09027f;

    public static int speedIcon = 0x7f09012d;

    public static int idD0 = 0x7f090280;

    public static int idE = 0x7f09012e;

    /**
     * infoPanelText holds 0x7f090281, a high value that lies between idD0 (0x280) and idF0
     * (0x282), even though it sits in the plain-name position. idE, at 0x12e, takes the low slot
     * of the pair.
     */
    public static int infoPanelText = 0x7f090281;

    public static int reset_chart_button = 0x7f090130;

    public static int idF0 = 0x7f090282;

    public static int idG = 0x7f090136;

    public static int idG0 = 0x7f090283;

    public static int searchBubble = 0x7f090149;

    public static int idH0 = 0x7f090284;

    public static int idI = 0x7f09014e;

    public static int idI0 = 0x7f090286;

    public static int idJ = 0x7f09015a;

    /**
     * infoBubble through tutorialBubble hold six consecutive high values, 0x296 to 0x29b, in
     * declaration order: infoBubble, infoBubbleText, turnHintText, tutorialText, turnHintBubble,
     * tutorialBubble.
     */
    public static int infoBubble = 0x7f090296;

    public static int idK = 0x7f09015b;

    public static int infoBubbleText = 0x7f090297;

    public static int idL = 0x7f09015c;

    public static int turnHintText = 0x7f090298;

    public static int idM = 0x7f09015d;

    public static int tutorialText = 0x7f090299;

    public static int idN = 0x7f09015e;

    public static int turnHintBubble = 0x7f09029a;

    public static int idO = 0x7f09015f;

    public static int tutorialBubble = 0x7f09029b;

    public static int idP = 0x7f090165;

    /**
     * topControls at 0x2b5 and idQ0 at 0x2bf close the upper-case high sequence, and 0x7f0902bf is
     * the largest literal in the class.
     */
    public static int topControls = 0x7f0902b5;

    public static int idQ = 0x7f090166;

    public static int idQ0 = 0x7f0902bf;

    /**
     * idR jumps from idQ's 0x166 to 0x1dd. From here to idZ no partner carries a 0 name, and every
     * declaration holds a low value, rising from 0x1dd through detailsBubble 0x1e2 and
     * playbackSeekBar 0x20b to 0x211.
     */
    public static int idR = 0x7f0901dd;

    public static int detailsBubble = 0x7f0901e2;

    public static int idT = 0x7f0901ee;

    public static int route_chart = 0x7f0901ef;

    public static int idV = 0x7f0901f0;

    public static int fragment_map_length_scale = 0x7f0901f8;

    public static int fragment_zoom_button = 0x7f09020a;

    public static int playbackSeekBar = 0x7f09020b;

    public static int idZ = 0x7f090211;

    /**
     * bottom_sheet at 0x66 is the smallest literal and opens the lower-case half. Its plain values
     * climb to map_fragment_container at 0xfb, just below idA, so the lower-case half comes first
     * numerically even though it is declared second.
     */
    public static int bottom_sheet = 0x7f090066;

    public static int ida0 = 0x7f090219;

    public static int idb = 0x7f090078;

    public static int idb0 = 0x7f09021b;

    public static int idc = 0x7f090079;

    public static int idc0 = 0x7f09021c;

    public static int idd = 0x7f09007a;

    public static int infoPanel = 0x7f090233;

    public static int ide = 0x7f09007b;

    public static int ide0 = 0x7f090236;

    public static int idf = 0x7f09007c;

    public static int idf0 = 0x7f090237;

    public static int idg = 0x7f09007e;

    public static int idg0 = 0x7f090238;

    public static int idh = 0x7f090085;

    public static int idh0 = 0x7f090240;

    /**
     * idi jumps from idh's 0x85 to 0xbf, and idi, idj and idk then take 0xbf to 0xc1 in single
     * steps.
     */
    public static int idi = 0x7f0900bf;

    public static int idi0 = 0x7f090242;

    public static int idj = 0x7f0900c0;

    public static int idj0 = 0x7f090255;

    public static int idk = 0x7f0900c1;

    public static int idk0 = 0x7f090258;

    /**
     * The fab fields fill most low values from 0xdb to 0xea, interleaved with idm, idr and ids.
     * fabSettings (0xe9) and fabOverlay (0xea) follow fabBackgroundMode (0xe6) after a gap of two
     * unnamed entries.
     */
    public static int fabCompass = 0x7f0900db;

    public static int idl0 = 0x7f090259;

    public static int idm = 0x7f0900dc;

    public static int idm0 = 0x7f09025a;

    public static int fabLocate = 0x7f0900dd;

    public static int idn0 = 0x7f09025e;

    public static int fabNavigationMode = 0x7f0900de;

    public static int ido0 = 0x7f090263;

    public static int fabPlay = 0x7f0900df;

    public static int idp0 = 0x7f090268;

    public static int fabRecord = 0x7f0900e0;

    public static int idq0 = 0x7f090269;

    public static int idr = 0x7f0900e1;

    public static int idr0 = 0x7f09026f;

    public static int ids = 0x7f0900e2;

    public static int ids0 = 0x7f090270;

    public static int fabShowRoute = 0x7f0900e3;

    public static int idt0 = 0x7f090271;

    public static int fabTurnAround = 0x7f0900e4;

    public static int idu0 = 0x7f090272;

    public static int fabTurningInstruction = 0x7f0900e5;

    public static int idv0 = 0x7f090273;

    public static int fabBackgroundMode = 0x7f0900e6;

    public static int idw0 = 0x7f090274;

    public static int fabSettings = 0x7f0900e9;

    public static int idx0 = 0x7f090275;

    public static int fabOverlay = 0x7f0900ea;

    public static int idy0 = 0x7f090277;

    public static int map_fragment_container = 0x7f0900fb;

    /**
     * idz0 at 0x279 sits one below idA0 at 0x27a, so the lower-case 0 names run straight into the
     * upper-case ones.
     */
    public static int idz0 = 0x7f090279;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int zoomSeekBar = R.id.fragment_zoom_button;

    /**
     * SEEK_BAR reads R.id.playbackSeekBar, while the literal playbackSeekBar above holds
     * 0x7f09020b. zoomSeekBar and fragment_zoom_button form the same kind of pair. Only R decides
     * whether each pair agrees.
     */
    public static int SEEK_BAR = R.id.playbackSeekBar;

    /**
     * fragmentContainer reads R.id.map_fragment_container, separate from the literal
     * map_fragment_container (0x7f0900fb). The aliases at the end copy this field, not the
     * literal.
     */
    public static int fragmentContainer = R.id.map_fragment_container;

    /**
     * Upper-case, camelCase and snake_case names mix in this block. Each field is simply a copy of
     * the R.id field of the same name, so the naming style says nothing about the value.
     */
    public static int BUBBLE_LAYOUT = R.id.BUBBLE_LAYOUT;

    public static int SAMPLING_RATE_SLIDER = R.id.SAMPLING_RATE_SLIDER;

    public static int TURNING_INSTRUCTIONS_FROM = R.id.TURNING_INSTRUCTIONS_FROM;

    public static int TURNING_INSTRUCTIONS_SLIDER = R.id.TURNING_INSTRUCTIONS_SLIDER;

    public static int TURNING_INSTRUCTIONS_SWITCH = R.id.TURNING_INSTRUCTIONS_SWITCH;

    public static int TURNING_INSTRUCTIONS_TEXT = R.id.TURNING_INSTRUCTIONS_TEXT;

    public static int TURNING_INSTRUCTIONS_TO = R.id.TURNING_INSTRUCTIONS_TO;

    public static int altitude_chart = R.id.altitude_chart;

    public static int ascent_image = R.id.ascent_image;

    public static int buttonPrimary = R.id.buttonPrimary;

    public static int buttonQuaternary = R.id.buttonQuaternary;

    public static int buttonSecondary = R.id.buttonSecondary;

    public static int buttonTertiary = R.id.buttonTertiary;

    public static int chartFragment = R.id.chartFragment;

    public static int chart_card = R.id.chart_card;

    public static int descent_image = R.id.descent_image;

    public static int distanceText = R.id.distanceText;

    public static int distance_value = R.id.distance_value;

    public static int durationText = R.id.durationText;

    public static int fabSecondary = R.id.fabSecondary;

    public static int fabThumbDown = R.id.fabThumbDown;

    public static int fabThumbUp = R.id.fabThumbUp;

    public static int fabTimeline = R.id.fabTimeline;

    public static int feedbackInput = R.id.feedbackInput;

    public static int feedbackInputLayout = R.id.feedbackInputLayout;

    public static int fileNameInput = R.id.fileNameInput;

    public static int headerView = R.id.headerView;

    public static int height_value = R.id.height_value;

    public static int hintBubble = R.id.hintBubble;

    public static int hintText = R.id.hintText;

    public static int infoText = R.id.infoText;

    public static int linkButton = R.id.linkButton;

    public static int loading_text_hint = R.id.loading_text_hint;

    public static int mapView = R.id.mapView;

    public static int messageText = R.id.messageText;

    public static int navigationLayout = R.id.navigationLayout;

    public static int primaryActionButton = R.id.primaryActionButton;

    public static int refresh_image = R.id.refresh_image;

    public static int routeAscentText = R.id.routeAscentText;

    public static int routeAverageSpeedText = R.id.routeAverageSpeedText;

    public static int routeDescentText = R.id.routeDescentText;

    public static int routeDescriptionText = R.id.routeDescriptionText;

    public static int routeHintsText = R.id.routeHintsText;

    public static int routeNameInput = R.id.routeNameInput;

    public static int routeNameInputLayout = R.id.routeNameInputLayout;

    public static int routeNameText = R.id.routeNameText;

    public static int routeNoteText = R.id.routeNoteText;

    public static int secondaryActionButton = R.id.secondaryActionButton;

    public static int settingsButton = R.id.settingsButton;

    public static int settingsContainer = R.id.settingsContainer;

    public static int simulationBubble = R.id.simulationBubble;

    public static int slideToActView = R.id.slideToActView;

    public static int speed_chart = R.id.speed_chart;

    public static int splashLogo = R.id.splashLogo;

    public static int splashText = R.id.splashText;

    public static int titleText = R.id.titleText;

    public static int tooltip = R.id.tooltip;

    public static int top_image = R.id.top_image;

    public static int web_view = R.id.web_view;

    /**
     * These four aliases copy fields of this class, not R. Java rejects a simple-name forward
     * reference in a static initializer, so each alias must stay below its source. The copy
     * happens once, so a later assignment to fragmentContainer does not change
     * mapFragmentContainer or NAVIGATION_CONTAINER.
     */
    public static int mapFragmentContainer = fragmentContainer;

    public static int NAVIGATION_CONTAINER = fragmentContainer;

    public static int chartFragmentContainer = chartFragment;

    /**
     * downloadProgressText and messageText start out with the same ID, so a lookup by either finds
     * the same view.
     */
    public static int downloadProgressText = messageText;
}
