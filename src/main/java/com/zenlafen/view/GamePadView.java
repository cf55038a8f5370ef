/*
 * Builds and draws an on-screen gamepad as one custom View, and routes touch, key and analog input
 * to its parts. On the first draw, initView sizes every part from the view's measured width and
 * height and the shared margin MAGEN, then stores the parts in one array. onDraw paints that array
 * in index order. pressDown, releaseUp and move find a part by hit test or by stored pointer id.
 * onMyKeyDown, onMyKeyUP and onMyMove reach fixed indices directly. When a button, stick or
 * trigger changes, the matching indicator image on the central panel is toggled with setPress.
 * clearView drops all parts so that the next draw rebuilds them.
 */
package com.zenlafen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenlafen.main.R;

public class GamePadView extends View {

	/**
	 * Every drawable part, indexed by role: 0–8 are background panels, 9–20 are buttons, 21–22 are
	 * sticks, 23–39 are indicator images, and 40–41 are triggers. Slot 29 is never assigned, so
	 * each loop over the array skips nulls. The input methods below hard-code these indices, so
	 * changing a slot means updating every switch that uses it.
	 */
	private ControlStandard[] controlStandard;

	/**
	 * Logical input codes for onMyKeyDown, onMyKeyUP and onMyMove. L1 through Y are handled by the
	 * key methods, and L2, R2 and both sticks are handled only by onMyMove.
	 */
	public static final int BUTTON_KEY_L1 = 100;
	public static final int BUTTON_KEY_L3 = 101;
	public static final int BUTTON_KEY_UP = 102;
	public static final int BUTTON_KEY_LEFT = 103;
	public static final int BUTTON_KEY_DOWN = 104;
	public static final int BUTTON_KEY_RIGHT = 105;
	public static final int BUTTON_KEY_R1 = 106;
	public static final int BUTTON_KEY_R3 = 107;
	public static final int BUTTON_KEY_A = 108;
	public static final int BUTTON_KEY_B = 109;
	public static final int BUTTON_KEY_X = 110;
	public static final int BUTTON_KEY_Y = 111;
	public static final int BUTTON_KEY_L2 = 112;
	public static final int BUTTON_KEY_R2 = 113;
	public static final int BUTTON_KEY_STICK_LEFT = 114;
	public static final int BUTTON_KEY_STICK_RIGHT = 115;

	/**
	 * Gap in pixels between panels and controls. It is static, so every GamePadView shares it, and
	 * each constructor overwrites it with 10 × the display density. The value 5 applies only
	 * before the first view is built.
	 */
	public static float MAGEN = 5f; // 间距

	/**
	 * Placeholder sizes; initView replaces them with the view's real width and height before any
	 * control is created.
	 */
	private int screenWidth = 1920;
	private int screenHeight = 1080;
	/**
	 * When true, the next onDraw calls initView first. The constructors and clearView set it.
	 */
	private boolean isFirst = true;
	/**
	 * Size of one side panel in the top row; initView recomputes both values from the view size.
	 */
	private float baseWidth = 100;
	private float baseHeight = 100;

	private Context context;

	/**
	 * The context must be an Activity, because the cast to Activity throws ClassCastException
	 * otherwise. The display metrics are read only to scale MAGEN.
	 */
	public GamePadView(Context context) {
		super(context);
		this.context = context;
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		// For example, density 2.0 gives MAGEN = 20 px, and density 3.0 gives 30 px.
		MAGEN = 10 * metric.density;
		isFirst = true;
	}

	/**
	 * Same setup as the one-argument constructor; this is the form used when the view is inflated
	 * from XML with attributes.
	 */
	public GamePadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		MAGEN = 10 * metric.density;
		isFirst = true;
	}

	/**
	 * Same setup again, with a default style attribute passed to View.
	 */
	public GamePadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		MAGEN = 10 * metric.density;
		isFirst = true;
	}

	/**
	 * Creates all parts and lays them out from the current view size. It runs from onDraw, so
	 * getWidth and getHeight already hold the laid-out size, which they would not at construction
	 * time. The worked numbers below assume a 1920×1080 view and MAGEN = 20.
	 */
	private void initView() {
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();

		// screenWidth / 5 is integer division and truncates before the multiply by 1.5, giving
		// 1920 / 5 = 384, × 1.5 = 576. baseHeight uses 12.0, so it stays fractional: 1080 / 12.0 =
		// 90.
		baseWidth = (float) (screenWidth / 5 * 1.5);
		baseHeight = (float) (screenHeight / 12.0);

		// Creates 42 slots, and slot 29 stays null. A fresh array is allocated on every rebuild,
		// so old parts are not reused.
		controlStandard = new ControlStandard[42];

		// Top row, left panel at (MAGEN, MAGEN), size baseWidth × baseHeight. In the example that
		// is x 20–596 and y 20–110.
		controlStandard[0] = new BackImageControl(context);
		((BackImageControl) controlStandard[0]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[0]).SetDesignControl(MAGEN, MAGEN,
				baseWidth, baseHeight);
		((BackImageControl) controlStandard[0]).SetImage(
				R.drawable.gamepad_background_l1_l3, BackImageControl.RESS_DEFAULT);

		// Top row, middle panel, starting after the left panel plus one gap. Its width is whatever
		// is left after two side panels and four gaps: 1920 − 1152 − 80 = 688, so x runs 616–1304.
		controlStandard[1] = new BackImageControl(context);
		((BackImageControl) controlStandard[1]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[1]).SetDesignControl(baseWidth
				+ MAGEN * 2, MAGEN, screenWidth - baseWidth * 2 - MAGEN * 4,
				baseHeight);
		((BackImageControl) controlStandard[1]).SetImage(
				R.drawable.gamepad_background_abxy, BackImageControl.RESS_DEFAULT);

		// Top row, right panel, flush with one gap from the right edge: x = 1920 − 576 − 20 =
		// 1324, ending at 1900.
		controlStandard[2] = new BackImageControl(context);
		((BackImageControl) controlStandard[2]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[2]).SetDesignControl(screenWidth
				- baseWidth - MAGEN, MAGEN, baseWidth, baseHeight);
		((BackImageControl) controlStandard[2]).SetImage(
				R.drawable.gamepad_background_r1_r3, BackImageControl.RESS_DEFAULT);

		// Left column below the top row, starting at y = 2·MAGEN + baseHeight (130). Its height
		// ends it one gap above the bottom: 130 + (1080 − 90 − 60) = 1060.
		controlStandard[3] = new BackImageControl(context);
		((BackImageControl) controlStandard[3]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[3]).SetDesignControl(MAGEN, MAGEN
				* 2 + baseHeight, baseWidth, screenHeight - baseHeight - MAGEN
				* 3);
		((BackImageControl) controlStandard[3]).SetImage(
				R.drawable.gamepad_background_stick_axis, BackImageControl.RESS_DEFAULT);

		// Second middle band, at the same x and width as panel 1, one gap below it at y = 130.
		controlStandard[4] = new BackImageControl(context);
		((BackImageControl) controlStandard[4]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[4]).SetDesignControl(baseWidth
				+ MAGEN * 2, MAGEN * 2 + baseHeight, screenWidth - baseWidth
				* 2 - MAGEN * 4, baseHeight);
		((BackImageControl) controlStandard[4]).SetImage(
				R.drawable.gamepad_background_abxy, BackImageControl.RESS_DEFAULT);

		// Right column, mirroring panel 3 at the x of panel 2.
		controlStandard[5] = new BackImageControl(context);
		((BackImageControl) controlStandard[5]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[5]).SetDesignControl(screenWidth
				- baseWidth - MAGEN, MAGEN * 2 + baseHeight, baseWidth,
				screenHeight - baseHeight - MAGEN * 3);
		((BackImageControl) controlStandard[5]).SetImage(
				R.drawable.gamepad_background_stick_axis, BackImageControl.RESS_DEFAULT);

		// Left trigger column, one fifth of a side panel wide (115.2). It starts two rows and
		// three gaps down at y = 240 and is 1080 − 180 − 80 = 820 tall, so it reaches y = 1060.
		// TriggerControl 40 uses this same rectangle.
		controlStandard[6] = new BackImageControl(context);
		((BackImageControl) controlStandard[6]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[6]).SetDesignControl(baseWidth
				+ MAGEN * 2, MAGEN * 3 + baseHeight * 2, baseWidth / 5,
				screenHeight - baseHeight * 2 - MAGEN * 4);
		((BackImageControl) controlStandard[6]).SetImage(
				R.drawable.gamepad_background_trigger, BackImageControl.RESS_DEFAULT);

		// Right trigger column. Its x is chosen so that its right edge meets the middle panels'
		// right edge: 1920 − 576 − 40 − 115.2 = 1188.8, ending at 1304.
		controlStandard[7] = new BackImageControl(context);
		((BackImageControl) controlStandard[7]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[7]).SetDesignControl(screenWidth
				- baseWidth - MAGEN * 2 - baseWidth / 5, MAGEN * 3 + baseHeight
				* 2, baseWidth / 5, screenHeight - baseHeight * 2 - MAGEN * 4);
		((BackImageControl) controlStandard[7]).SetImage(
				R.drawable.gamepad_background_trigger, BackImageControl.RESS_DEFAULT);

		// Central picture panel between the trigger columns, each side inset by MAGEN / 3. It is
		// centred vertically in the trigger band by starting a quarter of the band down, at 240 +
		// 205 = 445, with half its height, 410. Its width is 688 − 230.4 − 13.3 ≈ 444.3.
		controlStandard[8] = new BackImageControl(context);
		((BackImageControl) controlStandard[8]).SetDesignScreen(screenWidth,
				screenHeight);
		((BackImageControl) controlStandard[8]).SetDesignControl(baseWidth
				+ MAGEN * 2 + baseWidth / 5 + MAGEN / 3, MAGEN * 3
				+ baseHeight * 2 + (screenHeight - baseHeight * 2 - MAGEN * 4)
				/ 4, screenWidth - baseWidth * 2 - MAGEN * 4 - baseWidth / 5
				* 2 - MAGEN / 3 * 2, (screenHeight - baseHeight * 2 - MAGEN
				* 4) / 2);
		((BackImageControl) controlStandard[8]).SetImage(
				R.drawable.gamepad_gamepad_background, BackImageControl.RESS_DEFAULT);

		// Top-row buttons are squares with side baseHeight / 3 (30). They sit at y = MAGEN +
		// baseHeight / 3 (50), which centres them in the 20–110 row. L1 starts 3·MAGEN inside the
		// left panel.
		controlStandard[9] = new ButtonControl(context);
		((ButtonControl) controlStandard[9]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[9]).SetDesignControl(MAGEN * 4,
				MAGEN + baseHeight / 3, baseHeight / 3, baseHeight / 3);
		((ButtonControl) controlStandard[9]).SetImage(
				R.drawable.gamepad_l1_white, R.drawable.gamepad_l1_red);

		// L3 ends 2·MAGEN before the right edge of the left panel, since its x is baseWidth −
		// 2·MAGEN − side.
		controlStandard[10] = new ButtonControl(context);
		((ButtonControl) controlStandard[10]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[10]).SetDesignControl(baseWidth
				- MAGEN * 2 - baseHeight / 3, MAGEN + baseHeight / 3,
				baseHeight / 3, (float) (baseHeight / 3.0));
		((ButtonControl) controlStandard[10]).SetImage(
				R.drawable.gamepad_l3_white, R.drawable.gamepad_l3_red);

		// The up button starts 1.5·MAGEN inside the middle panel, because baseWidth + 3.5·MAGEN
		// equals the panel's x plus 1.5·MAGEN.
		controlStandard[11] = new ButtonControl(context);
		((ButtonControl) controlStandard[11]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[11]).SetDesignControl(
				(float) (baseWidth + MAGEN * 3.5), MAGEN + baseHeight / 3,
				baseHeight / 3, baseHeight / 3);
		((ButtonControl) controlStandard[11]).SetImage(
				R.drawable.gamepad_dpad_up_white, R.drawable.gamepad_dpad_up_red);

		// Left starts at one third of the middle panel's width: 616 + 688 / 3 ≈ 845.3.
		controlStandard[12] = new ButtonControl(context);
		((ButtonControl) controlStandard[12]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[12]).SetDesignControl(
				(float) (baseWidth + MAGEN * 2 + (screenWidth - MAGEN * 4 - baseWidth
						* 2) / 3.0), MAGEN + baseHeight / 3, baseHeight / 3,
				baseHeight / 3);
		((ButtonControl) controlStandard[12]).SetImage(
				R.drawable.gamepad_dpad_left_white,
				R.drawable.gamepad_dpad_left_red);

		// Down ends at two thirds of the middle panel's width, because its side is subtracted from
		// that point. Together with up, left and right, this spaces the four buttons across the
		// panel.
		controlStandard[13] = new ButtonControl(context);
		((ButtonControl) controlStandard[13]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[13]).SetDesignControl(
				(baseWidth + MAGEN * 2 + (screenWidth - MAGEN * 4 - baseWidth
						* 2)
						/ 3 * 2 - baseHeight / 3), MAGEN + baseHeight / 3,
				(float) (baseHeight / 3.0), (float) (baseHeight / 3.0));
		((ButtonControl) controlStandard[13]).SetImage(
				R.drawable.gamepad_dpad_down_white,
				R.drawable.gamepad_dpad_down_red);

		// Right ends 1.5·MAGEN before the middle panel's right edge, mirroring the up button.
		controlStandard[14] = new ButtonControl(context);
		((ButtonControl) controlStandard[14]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[14]).SetDesignControl(
				(float) (screenWidth - baseWidth - MAGEN * 3.5 - baseHeight / 3),
				MAGEN + baseHeight / 3, baseHeight / 3, baseHeight / 3);
		((ButtonControl) controlStandard[14]).SetImage(
				R.drawable.gamepad_dpad_right_white,
				R.drawable.gamepad_dpad_right_red);

		// R1 starts 3·MAGEN past the right panel's left edge, since screenWidth − baseWidth +
		// 3·MAGEN equals the panel x plus 4·MAGEN minus the one-gap offset.
		controlStandard[15] = new ButtonControl(context);
		((ButtonControl) controlStandard[15]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[15]).SetDesignControl(screenWidth
				- baseWidth + MAGEN * 3, MAGEN + baseHeight / 3, baseHeight / 3,
				baseHeight / 3);
		((ButtonControl) controlStandard[15]).SetImage(
				R.drawable.gamepad_r1_white, R.drawable.gamepad_r1_red);

		// R3 ends 4·MAGEN before the view's right edge, which is 3·MAGEN inside the right panel.
		controlStandard[16] = new ButtonControl(context);
		((ButtonControl) controlStandard[16]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[16]).SetDesignControl(screenWidth
				- MAGEN * 4 - baseHeight / 3, MAGEN + baseHeight / 3,
				baseHeight / 3, (float) (baseHeight / 3.0));
		((ButtonControl) controlStandard[16]).SetImage(
				R.drawable.gamepad_r3_white, R.drawable.gamepad_r3_red);

		// Second-row buttons use the same x positions as up, left, down and right, one row lower
		// at y = 2·MAGEN + baseHeight + baseHeight / 3. They are 0.8 of a square wide.
		controlStandard[17] = new ButtonControl(context);
		((ButtonControl) controlStandard[17]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[17]).SetDesignControl(
				(float) (baseWidth + MAGEN * 3.5), MAGEN * 2 + baseHeight
						+ baseHeight / 3.f, (float) (baseHeight / 3.f * 0.8),
				baseHeight / 3);
		((ButtonControl) controlStandard[17]).SetImage(R.drawable.gamepad_a_white,
				R.drawable.gamepad_a_red);

		// B, X and Y follow the same pattern at the left, down and right positions, so each face
		// button sits directly under a direction button.
		controlStandard[18] = new ButtonControl(context);
		((ButtonControl) controlStandard[18]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[18]).SetDesignControl((float) 
				(baseWidth + MAGEN * 2 + (screenWidth - MAGEN * 4 - baseWidth * 2) / 3.0),
				MAGEN * 2 + baseHeight + baseHeight / 3, (float) 
				(baseHeight / 3f * 0.8), baseHeight / 3);
		((ButtonControl) controlStandard[18]).SetImage(R.drawable.gamepad_b_white,
				R.drawable.gamepad_b_red);

		controlStandard[19] = new ButtonControl(context);
		((ButtonControl) controlStandard[19]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[19]).SetDesignControl(
				baseWidth + MAGEN * 2 + (screenWidth - MAGEN * 4 - baseWidth * 2) / 3 * 2 - baseHeight / 3,
				MAGEN * 2 + baseHeight + baseHeight / 3, (float) 
				(baseHeight / 3f * 0.8), baseHeight / 3);
		((ButtonControl) controlStandard[19]).SetImage(R.drawable.gamepad_x_white,
				R.drawable.gamepad_x_red);

		controlStandard[20] = new ButtonControl(context);
		((ButtonControl) controlStandard[20]).SetDesignScreen(screenWidth,
				screenHeight);
		((ButtonControl) controlStandard[20]).SetDesignControl((float) 
				(screenWidth - baseWidth - MAGEN * 3.5 - baseHeight / 3),
				MAGEN * 2 + baseHeight + baseHeight / 3, (float) 
				(baseHeight / 3f * 0.8), baseHeight / 3);
		((ButtonControl) controlStandard[20]).SetImage(R.drawable.gamepad_y_white,
				R.drawable.gamepad_y_red);

		// The left stick spans panel 3's width and starts half a row lower than it (y = 40 + 135 =
		// 175), with height 1080 − 60 − 180 = 840. onMyMove maps analog input into this same
		// rectangle, so both must be changed together.
		controlStandard[21] = new StickControl(context);
		((StickControl) controlStandard[21]).SetDesignScreen(screenWidth,
				screenHeight);
		((StickControl) controlStandard[21]).SetDesignControl(MAGEN,
				(float) (MAGEN * 2f + baseHeight * 1.5), baseWidth,
				screenHeight - MAGEN * 3 - baseHeight * 2);
		((StickControl) controlStandard[21]).setStickControl_Type(StickControl.TYPE_STICKCONTROL_LEFT);

		// The right stick mirrors the left, at the right column's x.
		controlStandard[22] = new StickControl(context);
		((StickControl) controlStandard[22]).SetDesignScreen(screenWidth,
				screenHeight);
		((StickControl) controlStandard[22]).SetDesignControl(screenWidth
				- baseWidth - MAGEN, (float) (MAGEN * 2f + baseHeight * 1.5),
				baseWidth, screenHeight - MAGEN * 3 - baseHeight * 2);
		((StickControl) controlStandard[22]).setStickControl_Type(StickControl.TYPE_STICKCONTROL_RIGHT);

		// w and h repeat panel 8's width and height, so the indicator images below are laid out
		// relative to the central picture and scale with it.
		float w = (screenWidth - baseWidth * 2 - MAGEN * 4 - baseWidth / 5 * 2 - MAGEN / 3 * 2);
		float h = (screenHeight - baseHeight * 2 - MAGEN * 4) / 2;
		
		// p_x and p_y repeat panel 8's top-left corner, using the same formulas as
		// controlStandard[8].
		float p_x = baseWidth + MAGEN * 2 + baseWidth / 5 + MAGEN / 3;
		float p_y = MAGEN * 3 + baseHeight * 2
				+ (screenHeight - baseHeight * 2 - MAGEN * 4) / 4;
		
		
		// Indicator images start here. Each is placed at fractions of w / 6 and h / 12 from p_x
		// and p_y, and its press state is switched by setPress from the input methods. The L1
		// indicator sits at the top edge of the picture.
		controlStandard[23] = new BackImageControl(context);
		((BackImageControl) controlStandard[23])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[23]).SetDesignControl(
				(float) (p_x + w / 6f * 0.7),
				p_y, w / 6f, 
				(float) (h / 12f * 1.3));
		((BackImageControl) controlStandard[23]).SetImage(
				R.drawable.gamepad_l1_graphical_red,
				R.drawable.gamepad_l1_graphical_white);
		
		// The L2 indicator is placed above the L1 indicator, starting 0.7·(h / 12) above p_y and
		// therefore above the picture panel's top edge.
		controlStandard[24] = new BackImageControl(context);
		((BackImageControl) controlStandard[24])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[24]).SetDesignControl(
				(float) (p_x + w / 6. * 1.2), 
				(float) (p_y - h / 12f * 0.7), 
				(float) (w / 6. * 0.3),
				(float) (h / 12. * 0.7));
		((BackImageControl) controlStandard[24]).SetImage(
				R.drawable.gamepad_l2_graphical_red,
				R.drawable.gamepad_l2_graphical_white);
		
		// The R1 indicator starts in the right half of the picture, offset by w / 2.
		controlStandard[25] = new BackImageControl(context);
		((BackImageControl) controlStandard[25])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[25]).SetDesignControl(
				(float) (p_x + w / 2f + w / 6f * 1.32), 
				p_y, 
				(float) (w / 6f * 0.95),
				(float) (h / 12f * 1.3));
		((BackImageControl) controlStandard[25]).SetImage(
				R.drawable.gamepad_r1_graphical_red,
				R.drawable.gamepad_r1_graphical_white);
		
		// The R2 indicator sits above the R1 indicator, as L2 does above L1.
		controlStandard[26] = new BackImageControl(context);
		((BackImageControl) controlStandard[26])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[26]).SetDesignControl(
				(float) (p_x + w / 2f + w / 6. * 1.5),
				(float) (p_y - h / 12f * 0.7), 
				(float) (w / 6. * 0.3),
				(float) (h / 12. * 0.7));
		((BackImageControl) controlStandard[26]).SetImage(
				R.drawable.gamepad_r2_graphical_red,
				R.drawable.gamepad_r2_graphical_white);

		// The left stick indicator is a square of side s = 0.8·(w / 6), with its top placed s / 2
		// ... precisely w / 12 above the picture's vertical middle.
		controlStandard[27] = new BackImageControl(context);
		((BackImageControl) controlStandard[27])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[27]).SetDesignControl(
				(float) (p_x + w / 6.f * 1.82), 
				h / 2f + p_y - w / 6f / 2f, 
				(float) (w / 6f * 0.8),
				(float) (w / 6f * 0.8));
		((BackImageControl) controlStandard[27]).SetImage(
				R.drawable.gamepad_left_stick_graphical_red,
				R.drawable.gamepad_left_stick_graphical_white);
		
		// Inner square of the left stick: offset by s / 3 and sized s / 3, so it is centred inside
		// indicator 27. It is toggled by L3.
		controlStandard[28] = new BackImageControl(context);
		((BackImageControl) controlStandard[28])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[28]).SetDesignControl(
				(float) (p_x + w / 6f * 1.82 + w / 6f * 0.8 / 3d), 
				(float) (h / 2f + p_y - w / 6f / 2f + w / 6f * 0.8 / 3d),
				(float) (w / 6f * 0.8 / 3d), 
				(float) (w / 6f * 0.8 / 3d));
		((BackImageControl) controlStandard[28]).SetImage(
				R.drawable.gamepad_r3_graphical_red,
				R.drawable.gamepad_r3_graphical_white);
		
		// The face-button indicators form a diamond with step d = s / 3 × 1.4. This one is the
		// left point and is toggled by X.
		controlStandard[30] = new BackImageControl(context);
		((BackImageControl) controlStandard[30])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[30]).SetDesignControl(
				(float) (w / 2f + p_x + w / 6f * 1.3), 
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5), 
				(float) (w / 6f * 0.8 / 3d * 1.4),
				(float) (w / 6f * 0.8 / 3d * 1.4));
		((BackImageControl) controlStandard[30]).SetImage(
				R.drawable.gamepad_action_button_graphical_red,
				R.drawable.gamepad_action_button_graphical_white);
		
		// Right point of the diamond, 2·d to the right of slot 30. It is toggled by B.
		controlStandard[31] = new BackImageControl(context);
		((BackImageControl) controlStandard[31])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[31]).SetDesignControl(
				(float) (w / 2f + p_x + w / 6f * 1.3 + w / 6f * 0.8 / 3d * 1.4 * 2d),
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5),
				(float) (w / 6f * 0.8 / 3d * 1.4), 
				(float) (w / 6f * 0.8 / 3d * 1.4));
		((BackImageControl) controlStandard[31]).SetImage(
				R.drawable.gamepad_action_button_graphical_red,
				R.drawable.gamepad_action_button_graphical_white);
		
		// Top point, d to the right and d up. It is toggled by Y.
		controlStandard[32] = new BackImageControl(context);
		((BackImageControl) controlStandard[32])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[32]).SetDesignControl(
				(float) (w / 2f + p_x + w / 6f * 1.3 + w / 6f * 0.8 / 3d * 1.4),
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5 - w / 6f * 0.8 / 3d * 1.4), 
				(float) (w / 6f * 0.8 / 3d * 1.4),
				(float) (w / 6f * 0.8 / 3d * 1.4));
		((BackImageControl) controlStandard[32]).SetImage(
				R.drawable.gamepad_action_button_graphical_red,
				R.drawable.gamepad_action_button_graphical_white);
		
		// Bottom point, d to the right and d down. It is toggled by A.
		controlStandard[33] = new BackImageControl(context);
		((BackImageControl) controlStandard[33])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[33]).SetDesignControl(
				(float) (w / 2f + p_x + w / 6f * 1.3 + w / 6f * 0.8 / 3d * 1.4),
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5 + w / 6f * 0.8 / 3d * 1.4),
				(float) (w / 6f * 0.8 / 3d * 1.4),
				(float) (w / 6f * 0.8 / 3d * 1.4));
		((BackImageControl) controlStandard[33]).SetImage(
				R.drawable.gamepad_action_button_graphical_red,
				R.drawable.gamepad_action_button_graphical_white);
		
		// The right stick indicator is the same size as 27, placed in the right half of the
		// picture at the same height.
		controlStandard[34] = new BackImageControl(context);
		((BackImageControl) controlStandard[34])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[34]).SetDesignControl(
				(float) (w / 2f + p_x + w / 6f * 0.7 / 2d),
				h / 2f + p_y - w / 6f / 2f, 
				(float) (w / 6f * 0.8),
				(float) (w / 6f * 0.8));
		((BackImageControl) controlStandard[34]).SetImage(
				R.drawable.gamepad_right_stick_graphical_red,
				R.drawable.gamepad_right_stick_graphical_white);
		
		// Inner square of the right stick, centred in 34 as 28 is in 27. It is toggled by R3.
		controlStandard[35] = new BackImageControl(context);
		((BackImageControl) controlStandard[35])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[35]).SetDesignControl(
				(float) (w / 2f + p_x + w / 6f * 0.7 / 2d + w / 6f * 0.8 / 3d),
				(float) (h / 2f + p_y - w / 6f / 2f + w / 6f * 0.8 / 3d), 
				(float) (w / 6f * 0.8 / 3d), 
				(float) (w / 6f * 0.8 / 3d));
		((BackImageControl) controlStandard[35]).SetImage(
				R.drawable.gamepad_r3_graphical_red,
				R.drawable.gamepad_r3_graphical_white);

		// The d-pad indicators sit at the same height as the face-button diamond, in the left
		// half. This one is left, and the ones that follow are right, up and down.
		controlStandard[36] = new BackImageControl(context);
		((BackImageControl) controlStandard[36])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[36]).SetDesignControl(
				(float) (p_x + w / 6f * 0.7), 
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5), 
				(float) (w / 6f * 0.8 / 3d * 1.4), 
				(float) (w / 6f * 0.8 / 3d * 1.1));
		((BackImageControl) controlStandard[36]).SetImage(
				R.drawable.gamepad_graphical_dpad_left_red,
				R.drawable.gamepad_graphical_dpad_left_white);
		
		controlStandard[37] = new BackImageControl(context);
		((BackImageControl) controlStandard[37])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[37]).SetDesignControl(
				(float) (p_x + w / 6f * 0.7 + w / 6f * 0.8 / 3d * 1.4 * 1.3),
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5),
				(float) (w / 6f * 0.8 / 3d * 1.4), 
				(float) (w / 6f * 0.8 / 3d * 1.1));
		((BackImageControl) controlStandard[37]).SetImage(
				R.drawable.gamepad_graphical_dpad_right_red,
				R.drawable.gamepad_graphical_dpad_righ_white);
		
		controlStandard[38] = new BackImageControl(context);
		((BackImageControl) controlStandard[38])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[38]).SetDesignControl(
				(float) (p_x + w / 6f * 0.7 + w / 6f * 0.8 / 3d * 1.4 * 0.75), 
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5 - w / 6f * 0.8 / 3d * 1.4 * 0.8),
				(float) (w / 6f * 0.8 / 3d * 1.1), 
				(float) (w / 6f * 0.8 / 3d * 1.4));
		((BackImageControl) controlStandard[38]).SetImage(
				R.drawable.gamepad_graphical_dpad_up_red,
				R.drawable.gamepad_graphical_dpad_up_white);
		
		controlStandard[39] = new BackImageControl(context);
		((BackImageControl) controlStandard[39])
				.SetDesignScreen(screenWidth, screenHeight);
		((BackImageControl) controlStandard[39]).SetDesignControl(
				(float) (p_x + w / 6f * 0.7 + w / 6f * 0.8 / 3d * 1.4 * 0.75),
				(float) (p_y + h / 12f * 1.5 + w / 6f / 1.5 + w / 6f * 0.8 / 3d * 1.1 * 0.8), 
				(float) (w / 6f * 0.8 / 3d * 1.1), 
				(float) (w / 6f * 0.8 / 3d * 1.4));
		((BackImageControl) controlStandard[39]).SetImage(
				R.drawable.gamepad_graphical_dpad_down_red,
				R.drawable.gamepad_graphical_dpad_down_white);
		
		
		// TriggerControls use the same rectangles as trigger columns 6 and 7. Because they have
		// higher indices, they draw on top of those columns.
		controlStandard[40] = new TriggerControl(context);
		((TriggerControl) controlStandard[40]).SetDesignScreen(screenWidth,
				screenHeight);
		((TriggerControl) controlStandard[40]).SetDesignControl(baseWidth
				+ MAGEN * 2, MAGEN * 3 + baseHeight * 2, baseWidth / 5,
				screenHeight - baseHeight * 2 - MAGEN * 4);
		((TriggerControl) controlStandard[40]).setTriggerControl_Type(TriggerControl.TYPE_TRIGGERCONTROL_LEFT);

		controlStandard[41] = new TriggerControl(context);
		((TriggerControl) controlStandard[41]).SetDesignScreen(screenWidth,
				screenHeight);
		((TriggerControl) controlStandard[41]).SetDesignControl(screenWidth
				- baseWidth - MAGEN * 2 - baseWidth / 5, MAGEN * 3 + baseHeight
				* 2, baseWidth / 5, screenHeight - baseHeight * 2 - MAGEN * 4);
		((TriggerControl) controlStandard[41]).setTriggerControl_Type(TriggerControl.TYPE_TRIGGERCONTROL_RIGHT);

		// Each part has received its design size already, so this pass lets it recompute its own
		// layout for the actual view size.
		for (int i = 0; i < controlStandard.length; i++) {
			if (controlStandard[i] != null) {
				controlStandard[i].RecalculateLayout(screenWidth, screenHeight);
			}
		}
	}

	/**
	 * Draws every non-null part in ascending index, so a higher index paints over a lower one
	 * where they overlap.
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The first draw after construction or clearView builds the parts. This is why
		// controlStandard is null until the view has been drawn once.
		if (isFirst) {
			isFirst = false;
			initView();
		}

		for (int i = 0; i < controlStandard.length; i++) {
			if (controlStandard[i] != null) {
				controlStandard[i].OnDraw(canvas);
			}
		}
	}

	/**
	 * Hit-tests a touch at (ptx, pty) against every part and returns whether any part reported a
	 * change. It does not call invalidate.
	 */
	public boolean pressDown(int pointerId, float ptx, float pty) {

		boolean bChange = false;

		for (int i = 0; i < controlStandard.length; i++) {
			if (null == controlStandard[i]) {
				continue;
			}
			// The loop does not stop at the first hit. Every part containing the point, including
			// background panels under a button, gets the pointer id and a pressDown call.
			if (controlStandard[i].contains(ptx, pty)) {
				controlStandard[i].m_nPointerId = pointerId;
				// bChange accumulates across the loop. Once it is true, the switch also runs for
				// any later part that contains the point.
				bChange |= controlStandard[i].pressDown(ptx, pty);
				if (bChange) {
					// This maps a button index to its indicator image, for example 9 (L1) to 23
					// and 17 (A) to 33. Sticks and triggers are not listed; move lights their
					// indicators instead.
					switch (i) {
					case 9:
						((BackImageControl)controlStandard[23]).setPress(true);
						break;
					case 10:
						((BackImageControl)controlStandard[28]).setPress(true);
						break;
					case 11:
						((BackImageControl)controlStandard[38]).setPress(true);
						break;
					case 12:
						((BackImageControl)controlStandard[36]).setPress(true);
						break;
					case 13:
						((BackImageControl)controlStandard[39]).setPress(true);
						break;
					case 14:
						((BackImageControl)controlStandard[37]).setPress(true);
						break;
					case 15:
						((BackImageControl)controlStandard[25]).setPress(true);
						break;
					case 16:
						((BackImageControl)controlStandard[35]).setPress(true);
						break;
					case 17:
						((BackImageControl)controlStandard[33]).setPress(true);
						break;
					case 18:
						((BackImageControl)controlStandard[31]).setPress(true);
						break;
					case 19:
						((BackImageControl)controlStandard[30]).setPress(true);
						break;
					case 20:
						((BackImageControl)controlStandard[32]).setPress(true);
						break;
					default:
						break;
					}
				}
			}
		}

		return bChange;
	}

	/**
	 * Releases the control held by pointer id and returns whether it reported a change.
	 */
	public boolean releaseUp(int pointerId) {

		// Finds the part holding pointerId, releases it, and un-highlights its indicator. Like
		// pressDown, it does not invalidate.
		boolean bChange = false;
		int i;
		// Parts are searched in index order and only the first one holding the id is released. If
		// none matches, i ends at 42, which falls to the default case.
		for (i = 0; i < controlStandard.length; i++) {
			if (null == controlStandard[i]) {
				continue;
			}
			if (controlStandard[i].m_nPointerId == pointerId) {
				// Clearing the id to −1 keeps a later move or releaseUp with the same pointer id
				// from finding this part again.
				controlStandard[i].m_nPointerId = -1;
				bChange |= controlStandard[i].releaseUp();
				break;
			}
		}
		if (bChange) {
			switch (i) {
			case 9:
				((BackImageControl)controlStandard[23]).setPress(false);
				break;
			case 10:
				((BackImageControl)controlStandard[28]).setPress(false);
				break;
			case 11:
				((BackImageControl)controlStandard[38]).setPress(false);
				break;
			case 12:
				((BackImageControl)controlStandard[36]).setPress(false);
				break;
			case 13:
				((BackImageControl)controlStandard[39]).setPress(false);
				break;
			case 14:
				((BackImageControl)controlStandard[37]).setPress(false);
				break;
			case 15:
				((BackImageControl)controlStandard[25]).setPress(false);
				break;
			case 16:
				((BackImageControl)controlStandard[35]).setPress(false);
				break;
			case 17:
				((BackImageControl)controlStandard[33]).setPress(false);
				break;
			case 18:
				((BackImageControl)controlStandard[31]).setPress(false);
				break;
			case 19:
				((BackImageControl)controlStandard[30]).setPress(false);
				break;
			case 20:
				((BackImageControl)controlStandard[32]).setPress(false);
				break;
			// Sticks (21, 22) and triggers (40, 41) are un-highlighted here, while their highlight
			// is switched on by move rather than pressDown.
			case 21:
				((BackImageControl)controlStandard[27]).setPress(false);
				break;
			case 22:
				((BackImageControl)controlStandard[34]).setPress(false);
				break;
			case 40:
				((BackImageControl)controlStandard[24]).setPress(false);
				break;
			case 41:
				((BackImageControl)controlStandard[26]).setPress(false);
				break;
			default:
				break;
			}
		}
		return bChange;
	}

	/**
	 * Forwards a drag to the part already holding pointerId and lights stick or trigger indicators
	 * when the part reports a change.
	 */
	public boolean move(int pointerId, float ptx, float pty) {

		boolean bChange = false;
		boolean bFound = false;
		int i;
		for (i = 0; i < controlStandard.length; i++) {
			if (null == controlStandard[i]) {
				continue;
			}
			// Only the first part in index order holding the id receives the move.
			if (controlStandard[i].m_nPointerId == pointerId) {
				bFound = true;
				bChange |= controlStandard[i].move(ptx, pty);
				break;
			}
		}
		if (bChange) {
			switch (i) {
			case 21:
				((BackImageControl)controlStandard[27]).setPress(true);
				break;
			case 22:
				((BackImageControl)controlStandard[34]).setPress(true);
				break;
			case 40:
				((BackImageControl)controlStandard[24]).setPress(true);
				break;
			case 41:
				((BackImageControl)controlStandard[26]).setPress(true);
				break;
			default:
				break;
			}
			// Only move invalidates, and only when the moved part reported a change.
			invalidate();
		}
		// A pointer that holds no part is treated as a new touch, so a finger sliding onto a
		// control presses it. The result of that pressDown does not affect the returned value,
		// which stays false.
		if (!bFound) {
			pressDown(pointerId, ptx, pty);
		}

		return bChange;
	}

	/**
	 * 处理键盘事件
	 * 
	 * @param type
	 */
	public void onMyKeyDown(int type) {
		// This switch needs initView to have run, because it dereferences fixed slots, which are
		// null before the first draw and after clearView. Each case presses a button and lights
		// the same indicator that pressDown would.
		switch (type) {
		case BUTTON_KEY_L1:
			((ButtonControl) controlStandard[9]).pressDown();
			((BackImageControl)controlStandard[23]).setPress(true);
			break;
		// L3 also calls pressDown on the left stick, and R3 does the same on the right stick.
		case BUTTON_KEY_L3:
			((ButtonControl) controlStandard[10]).pressDown();
			((BackImageControl)controlStandard[28]).setPress(true);
			((StickControl)controlStandard[21]).pressDown();
			break;
		case BUTTON_KEY_UP:
			((ButtonControl) controlStandard[11]).pressDown();
			((BackImageControl)controlStandard[38]).setPress(true);
			break;
		case BUTTON_KEY_LEFT:
			((ButtonControl) controlStandard[12]).pressDown();
			((BackImageControl)controlStandard[36]).setPress(true);
			break;
		case BUTTON_KEY_DOWN:
			((ButtonControl) controlStandard[13]).pressDown();
			((BackImageControl)controlStandard[39]).setPress(true);
			break;
		case BUTTON_KEY_RIGHT:
			((ButtonControl) controlStandard[14]).pressDown();
			((BackImageControl)controlStandard[37]).setPress(true);
			break;
		case BUTTON_KEY_R1:
			((ButtonControl) controlStandard[15]).pressDown();
			((BackImageControl)controlStandard[25]).setPress(true);
			break;
		case BUTTON_KEY_R3:
			((ButtonControl) controlStandard[16]).pressDown();
			((BackImageControl)controlStandard[35]).setPress(true);
			((StickControl)controlStandard[22]).pressDown();
			break;
		case BUTTON_KEY_A:
			((ButtonControl) controlStandard[17]).pressDown();
			((BackImageControl)controlStandard[33]).setPress(true);
			break;
		case BUTTON_KEY_B:
			((ButtonControl) controlStandard[18]).pressDown();
			((BackImageControl)controlStandard[31]).setPress(true);
			break;
		case BUTTON_KEY_X:
			((ButtonControl) controlStandard[19]).pressDown();
			((BackImageControl)controlStandard[30]).setPress(true);
			break;
		case BUTTON_KEY_Y:
			((ButtonControl) controlStandard[20]).pressDown();
			((BackImageControl)controlStandard[32]).setPress(true);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理键盘事件
	 * 
	 * @param type
	 */
	public void onMyKeyUP(int type) {
		// This undoes onMyKeyDown case by case. No invalidate is issued here or in onMyKeyDown.
		switch (type) {
		case BUTTON_KEY_L1:
			((ButtonControl) controlStandard[9]).releaseUp();
			((BackImageControl)controlStandard[23]).setPress(false);
			break;
		// For L3 and R3, the stick is released before the button and its indicator.
		case BUTTON_KEY_L3:
			((StickControl)controlStandard[21]).releaseUp();
			((ButtonControl) controlStandard[10]).releaseUp();
			((BackImageControl)controlStandard[28]).setPress(false);
			break;
		case BUTTON_KEY_UP:
			((ButtonControl) controlStandard[11]).releaseUp();
			((BackImageControl)controlStandard[38]).setPress(false);
			break;
		case BUTTON_KEY_LEFT:
			((ButtonControl) controlStandard[12]).releaseUp();
			((BackImageControl)controlStandard[36]).setPress(false);
			break;
		case BUTTON_KEY_DOWN:
			((ButtonControl) controlStandard[13]).releaseUp();
			((BackImageControl)controlStandard[39]).setPress(false);
			break;
		case BUTTON_KEY_RIGHT:
			((ButtonControl) controlStandard[14]).releaseUp();
			((BackImageControl)controlStandard[37]).setPress(false);
			break;
		case BUTTON_KEY_R1:
			((ButtonControl) controlStandard[15]).releaseUp();
			((BackImageControl)controlStandard[25]).setPress(false);
			break;
		case BUTTON_KEY_R3:
			((StickControl)controlStandard[22]).releaseUp();
			((ButtonControl) controlStandard[16]).releaseUp();
			((BackImageControl)controlStandard[35]).setPress(false);
			break;
		case BUTTON_KEY_A:
			((ButtonControl) controlStandard[17]).releaseUp();
			((BackImageControl)controlStandard[33]).setPress(false);
			break;
		case BUTTON_KEY_B:
			((ButtonControl) controlStandard[18]).releaseUp();
			((BackImageControl)controlStandard[31]).setPress(false);
			break;
		case BUTTON_KEY_X:
			((ButtonControl) controlStandard[19]).releaseUp();
			((BackImageControl)controlStandard[30]).setPress(false);
			break;
		case BUTTON_KEY_Y:
			((ButtonControl) controlStandard[20]).releaseUp();
			((BackImageControl)controlStandard[32]).setPress(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理摇杆、钮机上下偏移事件
	 * 
	 * @param type
	 * @param x
	 * @param y
	 */
	public void onMyMove(int type, float x, float y) {
		// Turns analog values into touch coordinates inside the stick and trigger rectangles built
		// by initView. Values with magnitude below 0.06 count as released.
		switch (type) {
		case BUTTON_KEY_L2:
			// For a trigger, y is mapped so that larger y moves the point up the trigger column:
			// the point is top + (1 − y)·height. In the example, with top 240 and height 820, y =
			// 0.5 gives 650 and y = 1 gives 240. x is passed through unscaled.
			if (y < 0.06) {
				((BackImageControl)controlStandard[24]).setPress(false);
				((TriggerControl)controlStandard[40]).releaseUp();
			}else {
				((BackImageControl)controlStandard[24]).setPress(true);
				((TriggerControl)controlStandard[40]).move(
						x, (float)(MAGEN * 3 + baseHeight * 2 + 
								(1.0 - y) * (screenHeight - baseHeight * 2 - MAGEN * 4)));
			}
			break;
		// R2 uses the same mapping on trigger 41 and indicator 26.
		case BUTTON_KEY_R2:
			if (y < 0.06) {
				((BackImageControl)controlStandard[26]).setPress(false);
				((TriggerControl)controlStandard[41]).releaseUp();
			}else {
				((BackImageControl)controlStandard[26]).setPress(true);
				((TriggerControl)controlStandard[41]).move(
						x, (float)(MAGEN * 3 + baseHeight * 2
								+ (1.0 - y) * (screenHeight - baseHeight * 2 - MAGEN * 4)));
			}
			break;
		case BUTTON_KEY_STICK_LEFT:
			// The stick is released only when both axes are inside the 0.06 dead zone. Otherwise x
			// and y in −1…1 move the point from the stick's centre by up to half its width and
			// height. In the example, the centre is (308, 595), x = 1 gives 596 (the right edge),
			// and y = −1 gives 175 (the top).
			if (Math.abs(x) < 0.06 && Math.abs(y) < 0.06) {
				((StickControl)controlStandard[21]).releaseUp();
				((BackImageControl)controlStandard[27]).setPress(false);
			}else {
				((StickControl)controlStandard[21]).move(
						(float) (MAGEN + baseWidth / 2.0 + baseWidth * x / 2.0), 
						(float) (MAGEN * 2f + baseHeight * 1.5 + (screenHeight - MAGEN * 3 - baseHeight * 2) / 2.0
								+ (screenHeight - MAGEN * 3 - baseHeight * 2) * y / 2.0));
				((BackImageControl)controlStandard[27]).setPress(true);
			}
			break;
			
		case BUTTON_KEY_STICK_RIGHT:
			// The right stick uses the same mapping centred on its own column: 1324 + 288 = 1612
			// in the example.
			if (Math.abs(x) < 0.06 && Math.abs(y) < 0.06) {
				if (controlStandard[22] != null)
					((StickControl)controlStandard[22]).releaseUp();
				((BackImageControl)controlStandard[34]).setPress(false);
			}else {
				((StickControl)controlStandard[22]).move(
						(float) (screenWidth - baseWidth - MAGEN + baseWidth / 2.0 
								+ x * (baseWidth / 2.0)), 
						(float) (MAGEN * 2f + baseHeight * 1.5 + (screenHeight - MAGEN * 3 - baseHeight * 2) / 2.0
								+ (screenHeight - MAGEN * 3 - baseHeight * 2) * y / 2.0));
				((BackImageControl)controlStandard[34]).setPress(true);
			}
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 释放掉所有的自定义控件，下次绘制时重新创建
	 */
	public void clearView(){
		// After this loop the array keeps its length but holds only nulls, so touch methods do
		// nothing while key and analog methods would dereference null until the next draw.
		for (int i = 0; i < controlStandard.length; i++) {
			if (controlStandard[i] != null) {
				controlStandard[i] = null;
			}
		}
		// The next onDraw rebuilds every part from the then-current view size. clearView itself
		// does not request that draw.
		isFirst = true;
	}
}
