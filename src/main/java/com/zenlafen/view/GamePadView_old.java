/*
 * Draws a virtual gamepad on one Android view and mirrors its state from two input paths. initView
 * builds a fixed array of 42 controls from a 1920x1080 design layout scaled to the real display.
 * Touch input arrives through pressDown, move and releaseUp, which find controls by hit test or by
 * the pointer id stored on them. Key and axis input arrives through onMyKeyDown, onMyKeyUP and
 * onMyMove, which address controls by fixed array index. Both paths also switch on a small
 * indicator image drawn on the gamepad picture, so each indicator index must stay paired with its
 * button, stick or trigger index.
 */
package com.zenlafen.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.zenlafen.main.R;

/**
 * Custom view that owns every control and routes draw and input calls to them by array index; the
 * index numbers used in the switch statements below must match the order in which initView fills
 * the array.
 */
public class GamePadView_old extends View {
	/**
	 * Type codes for the key and axis methods: onMyKeyDown and onMyKeyUP handle 100 to 111, and
	 * onMyMove handles 112 to 115. Each code is also listed in a comment beside a case label in
	 * the touch methods, but those case labels are array indices, not these values.
	 */
	public static final int BUTTON_KEY_L1 		= 100;
	public static final int BUTTON_KEY_L3 		= 101;
	public static final int BUTTON_KEY_UP 		= 102;
	public static final int BUTTON_KEY_LEFT 	= 103;
	public static final int BUTTON_KEY_DOWN 	= 104;
	public static final int BUTTON_KEY_RIGHT 	= 105;
	public static final int BUTTON_KEY_R1 		= 106;
	public static final int BUTTON_KEY_R3 		= 107;
	public static final int BUTTON_KEY_A 		= 108;
	public static final int BUTTON_KEY_B 		= 109;
	public static final int BUTTON_KEY_X 		= 110;
	public static final int BUTTON_KEY_Y 		= 111;
	public static final int BUTTON_KEY_L2 		= 112;
	public static final int BUTTON_KEY_R2 		= 113;
	public static final int BUTTON_KEY_STICK_LEFT	= 114;
	public static final int BUTTON_KEY_STICK_RIGHT	= 115;

	/*
	 *	Base line
	 */
	private final static float MARGAN		 =	(float) 0.017;
	/**
	 * Size of the design canvas; every rectangle in initView is written in these units and
	 * converted with scale_x and scale_y.
	 */
	private final static int DEF_SCREENWIDTH = 1920;
	private final static int DEF_SCREENHIGHT = 1080;
	private final static float FIRST_W = 0.294F;
	private final static float FIRST_H = 0.101F;

	private final static float SECOND_H = 0.809F;

	private final static float FIRST_MID_W = 0.356F;
	private final static float FIRST_MID_W_2 = 0.073F;
	private final static float SECOND_MiD_H = 0.673F;

	private Context context;

	/**
	 * Holds all 42 controls in draw order. Slots 0 to 8 are backgrounds, 9 to 20 buttons, 21 and
	 * 22 sticks, 23 to 39 indicators and 40 and 41 triggers.
	 */
	private ControlStandard[] controlStandard;

	/**
	 * Ratio of usable screen size to the design size, set once in initView and reused by onMyMove
	 * to turn axis values into screen points.
	 */
	private float scale_x = 1;
	private float scale_y = 1;
	/**
	 * Replaced in initView by the display size less a 35 pixel border on each axis, then handed to
	 * every control as its screen size.
	 */
	private int   screenWidth = DEF_SCREENWIDTH;
	private int   screenHeight = DEF_SCREENHIGHT;

	/**
	 * Each constructor runs initView, so the view is fully laid out before its first onDraw.
	 */
	public GamePadView_old(Context context) {
		super(context);
		initView(context);
	}

	public GamePadView_old(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

    public GamePadView_old(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Reads the display size, derives the scale factors, then creates, positions and lays out all
	 * 42 controls. It has to run before any draw or input call, because those methods index into
	 * controlStandard without checking for null.
	 */
	private void initView(Context context)
	{
		// The context is cast to Activity to reach its window manager, so this view can only be
		// built from an Activity context; any other kind of Context throws ClassCastException
		// here.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Subtracting 35 on each axis matches the 35-unit left and top offset that the first
		// background rectangles use.
		screenWidth 	= metric.widthPixels - 35;
		screenHeight	= metric.heightPixels - 35;

		// Example: a 1920x1080 display gives screenWidth 1885, so scale_x = 1885 / 1920 ≈ 0.982.
		scale_x = (float) (screenWidth * 1.0 / DEF_SCREENWIDTH);
		// Heights above 1000 get 0.06 added to the ratio. A 1080 pixel display has screenHeight
		// 1045, which gives 1045 / 1080 + 0.06 ≈ 1.028 instead of about 0.968.
		if(screenHeight > 1000) {
			scale_y = (float) (screenHeight * 1.0 / DEF_SCREENHIGHT + 0.06);
		}
		else{
			scale_y = (float) (screenHeight * 1.0 / DEF_SCREENHIGHT);
		}

		this.context = context;

		// All 42 slots are filled below. Changing the size or moving an entry also means updating
		// every hard-coded index in the input methods.
		controlStandard = new ControlStandard[42];

	    // Slots 0 to 2 are the top row of backgrounds: left, centre and right panels at design y
	    // 35.
	    controlStandard[0]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[0]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[0]))
	    		.SetDesignControl(35 * scale_x, 35 * scale_y, 552 * scale_x, 84 * scale_y);
	    (((BackImageControl)controlStandard[0]))
	    		.SetImage(R.drawable.gamepad_background_l1_l3, BackImageControl.RESS_DEFAULT);

	    controlStandard[1]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[1]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[1]))
	    		.SetDesignControl(622 * scale_x, 35 * scale_y, 670 * scale_x, 84 * scale_y);
	    (((BackImageControl)controlStandard[1]))
	    		.SetImage(R.drawable.gamepad_background_abxy, BackImageControl.RESS_DEFAULT);

	    controlStandard[2]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[2]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[2]))
	    		.SetDesignControl(1327 * scale_x, 35 * scale_y, 552 * scale_x, 84 * scale_y);
	    (((BackImageControl)controlStandard[2]))
		    	.SetImage(R.drawable.gamepad_background_r1_r3, BackImageControl.RESS_DEFAULT);


	    // Slots 3 and 5 are the tall stick-axis backgrounds. Their x positions, 35 and 1327, are
	    // the same as those of the sticks in slots 21 and 22.
	    controlStandard[3]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[3]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[3]))
	    		.SetDesignControl(35 * scale_x, 154 * scale_y, 552 * scale_x, 683 * scale_y);
	    (((BackImageControl)controlStandard[3]))
	    		.SetImage(R.drawable.gamepad_background_stick_axis, BackImageControl.RESS_DEFAULT);

	    controlStandard[4]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[4]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[4]))
	    		.SetDesignControl(622 * scale_x, 154 * scale_y, 670 * scale_x, 84 * scale_y);
	    (((BackImageControl)controlStandard[4]))
	    		.SetImage(R.drawable.gamepad_background_abxy, BackImageControl.RESS_DEFAULT);

	    controlStandard[5]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[5]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[5]))
	    		.SetDesignControl(1327 * scale_x, 154 * scale_y, 552 * scale_x, 683 * scale_y);
	    (((BackImageControl)controlStandard[5]))
		    	.SetImage(R.drawable.gamepad_background_stick_axis, BackImageControl.RESS_DEFAULT);

	    // Trigger backgrounds use exactly the rectangles of TriggerControl 40 and 41. The triggers
	    // are drawn later, so they appear on top of these.
	    controlStandard[6]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[6]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[6]))
	    		.SetDesignControl(622 * scale_x, 268 * scale_y, 137 * scale_x, 569 * scale_y);
	    (((BackImageControl)controlStandard[6]))
		    	.SetImage(R.drawable.gamepad_background_trigger, BackImageControl.RESS_DEFAULT);

	    controlStandard[7]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[7]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[7]))
	    		.SetDesignControl(1155 * scale_x, 268 * scale_y, 137 * scale_x, 569 * scale_y);
	    (((BackImageControl)controlStandard[7]))
		    	.SetImage(R.drawable.gamepad_background_trigger, BackImageControl.RESS_DEFAULT);

	    // Gamepad picture spanning design x 773 to 1142 and y 423 to 682; the indicator images in
	    // slots 23 to 39 sit on and around it.
	    controlStandard[8]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[8]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[8]))
	    		.SetDesignControl(773 * scale_x, 423 * scale_y, 369 * scale_x, 259 * scale_y);
	    (((BackImageControl)controlStandard[8]))
		    	.SetImage(R.drawable.gamepad_gamepad_background, BackImageControl.RESS_DEFAULT);

	    // Button
	    controlStandard[9]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[9]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[9]))
	    		.SetDesignControl(95 * scale_x, 66 * scale_y, 24 * scale_x, 21 * scale_y);
	    (((ButtonControl)controlStandard[9]))
		    	.SetImage(R.drawable.gamepad_l1_white, R.drawable.gamepad_l1_red);

	    controlStandard[10]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[10]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[10]))
	    		.SetDesignControl(503 * scale_x, 66 * scale_y, 24 * scale_x, 21 * scale_y);
	    (((ButtonControl)controlStandard[10]))
		    	.SetImage(R.drawable.gamepad_l3_white, R.drawable.gamepad_l3_red);

	    // D-pad buttons fill slots 11 to 14 in the order up, left, down, right, matching the
	    // constants 102 to 105.
	    controlStandard[11]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[11]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[11]))
	    		.SetDesignControl(682 * scale_x, 66 * scale_y, 26 * scale_x, 23 * scale_y);
	    (((ButtonControl)controlStandard[11]))
		    	.SetImage(R.drawable.gamepad_dpad_up_white, R.drawable.gamepad_dpad_up_red);

	    controlStandard[12]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[12]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[12]))
	    		.SetDesignControl(858 * scale_x, 66 * scale_y, 23 * scale_x, 26 * scale_y);
	    (((ButtonControl)controlStandard[12]))
		    	.SetImage(R.drawable.gamepad_dpad_left_white, R.drawable.gamepad_dpad_left_red);

	    controlStandard[13]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[13]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[13]))
	    		.SetDesignControl(1031 * scale_x, 66 * scale_y, 26 * scale_x, 23 * scale_y);
	    (((ButtonControl)controlStandard[13]))
		    	.SetImage(R.drawable.gamepad_dpad_down_white, R.drawable.gamepad_dpad_down_red);

	    controlStandard[14]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[14]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[14]))
	    		.SetDesignControl(1206 * scale_x, 66 * scale_y, 23 * scale_x, 26 * scale_y);
	    (((ButtonControl)controlStandard[14]))
		    	.SetImage(R.drawable.gamepad_dpad_right_white, R.drawable.gamepad_dpad_right_red);

	    controlStandard[15]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[15]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[15]))
	    		.SetDesignControl(1387 * scale_x, 66 * scale_y, 28 * scale_x, 21 * scale_y);
	    (((ButtonControl)controlStandard[15]))
		    	.SetImage(R.drawable.gamepad_r1_white, R.drawable.gamepad_r1_red);

	    controlStandard[16]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[16]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[16]))
	    		.SetDesignControl(1787 * scale_x, 66 * scale_y, 32 * scale_x, 22 * scale_y);
	    (((ButtonControl)controlStandard[16]))
		    	.SetImage(R.drawable.gamepad_r3_white, R.drawable.gamepad_r3_red);

	    // The A, B, X, Y buttons take slots 17 to 20 on a second row at design y 186, below the L1
	    // to R3 row at y 66.
	    controlStandard[17]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[17]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[17]))
	    		.SetDesignControl(682 * scale_x, 186 * scale_y, 19 * scale_x, 21 * scale_y);
	    (((ButtonControl)controlStandard[17]))
		    	.SetImage(R.drawable.gamepad_a_white, R.drawable.gamepad_a_red);

	    controlStandard[18]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[18]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[18]))
	    		.SetDesignControl(858 * scale_x, 186 * scale_y, 15 * scale_x, 21 * scale_y);
	    (((ButtonControl)controlStandard[18]))
	    		.SetImage(R.drawable.gamepad_b_white, R.drawable.gamepad_b_red);

	    controlStandard[19]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[19]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[19]))
	    		.SetDesignControl(1031 * scale_x, 186 * scale_y, 18 * scale_x, 21 * scale_y);
	    (((ButtonControl)controlStandard[19]))
		    	.SetImage(R.drawable.gamepad_x_white, R.drawable.gamepad_x_red);

	    controlStandard[20]		= new ButtonControl(context);
	    (((ButtonControl)controlStandard[20]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((ButtonControl)controlStandard[20]))
	    		.SetDesignControl(1206 * scale_x, 186 * scale_y, 18 * scale_x, 21 * scale_y);
	    (((ButtonControl)controlStandard[20]))
		    	.SetImage(R.drawable.gamepad_y_white, R.drawable.gamepad_y_red);

	    // Each stick gets a 551x551 design square. onMyMove targets the centre of that square, 35
	    // + 275.5 on x and 198 + 275.5 on y, so these numbers must change together with the
	    // formulas there.
	    controlStandard[21]	= new StickControl(context);
	    (((StickControl)controlStandard[21]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((StickControl)controlStandard[21]))
	    		.SetDesignControl(35 * scale_x, 198 * scale_y, 551 * scale_x, 551 * scale_y);
	    (((StickControl)controlStandard[21]))
	    		.setStickControl_Type(StickControl.TYPE_STICKCONTROL_LEFT);

	    controlStandard[22]	= new StickControl(context);
	    (((StickControl)controlStandard[22]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((StickControl)controlStandard[22]))
	    		.SetDesignControl(1327 * scale_x, 198 * scale_y, 551 * scale_x, 551 * scale_y);
	    (((StickControl)controlStandard[22]))
	    		.setStickControl_Type(StickControl.TYPE_STICKCONTROL_RIGHT);

	    // Indicator images start here. Each one is switched on or off only through setPress, by
	    // the touch methods and the key methods, and never takes input itself because no switch
	    // calls its pressDown.
	    controlStandard[23]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[23]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[23]))
	    		.SetDesignControl(825 * scale_x, 417 * scale_y, 60 * scale_x, 21 * scale_y);
	    (((BackImageControl)controlStandard[23]))
		    	.SetImage(R.drawable.gamepad_l1_graphical_red, R.drawable.gamepad_l1_graphical_white);

	    controlStandard[24]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[24]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[24]))
	    		.SetDesignControl(845 * scale_x, 409 * scale_y, 22 * scale_x, 8 * scale_y);
	    (((BackImageControl)controlStandard[24]))
		    	.SetImage(R.drawable.gamepad_l2_graphical_red, R.drawable.gamepad_l2_graphical_white);

	    controlStandard[25]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[25]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[25]))
	    		.SetDesignControl(1029 * scale_x, 417 * scale_y, 57 * scale_x, 21 * scale_y);
	    (((BackImageControl)controlStandard[25]))
		    	.SetImage(R.drawable.gamepad_r1_graphical_red, R.drawable.gamepad_r1_graphical_white);

	    controlStandard[26]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[26]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[26]))
	    		.SetDesignControl(1049 * scale_x, 409 * scale_y, 22 * scale_x, 8 * scale_y);
	    (((BackImageControl)controlStandard[26]))
		    	.SetImage(R.drawable.gamepad_r2_graphical_red, R.drawable.gamepad_r2_graphical_white);

	    // The left-stick indicator is slot 27. Slot 28, drawn inside it, reuses the r3 graphic and
	    // lights up for the L3 button, index 10.
	    controlStandard[27]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[27]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[27]))
	    		.SetDesignControl(833 * scale_x, 453 * scale_y, 52 * scale_x, 52 * scale_y);
	    (((BackImageControl)controlStandard[27]))
		    	.SetImage(R.drawable.gamepad_left_stick_graphical_red, R.drawable.gamepad_left_stick_graphical_white);

	    controlStandard[28]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[28]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[28]))
	    		.SetDesignControl(851 * scale_x, 471 * scale_y, 16 * scale_x, 16 * scale_y);
	    (((BackImageControl)controlStandard[28]))
		    	.SetImage(R.drawable.gamepad_r3_graphical_red, R.drawable.gamepad_r3_graphical_white);

	    // Slots 30 to 33 share one image and stand for X, B, Y and A in that order, following the
	    // switch cases in pressDown and releaseUp.
	    controlStandard[29]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[29]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[29]))
	    		.SetDesignControl(941 * scale_x, 481 * scale_y, 19 * scale_x, 19 * scale_y);
	    (((BackImageControl)controlStandard[29]))
		    	.SetImage(R.drawable.gamepad_pause_graphical_red, R.drawable.gamepad_pause_graphical_white);

	    controlStandard[30]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[30]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[30]))
	    		.SetDesignControl(1011 * scale_x, 481 * scale_y, 26 * scale_x, 26 * scale_y);
	    (((BackImageControl)controlStandard[30]))
		    	.SetImage(R.drawable.gamepad_action_button_graphical_red, R.drawable.gamepad_action_button_graphical_white);

	    controlStandard[31]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[31]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[31]))
	    		.SetDesignControl(1063 * scale_x, 481 * scale_y, 26 * scale_x, 26 * scale_y);
	    (((BackImageControl)controlStandard[31]))
		    	.SetImage(R.drawable.gamepad_action_button_graphical_red, R.drawable.gamepad_action_button_graphical_white);

	    controlStandard[32]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[32]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[32]))
	    		.SetDesignControl(1037 * scale_x, 455 * scale_y, 26 * scale_x, 26 * scale_y);
	    (((BackImageControl)controlStandard[32]))
		    	.SetImage(R.drawable.gamepad_action_button_graphical_red, R.drawable.gamepad_action_button_graphical_white);

	    controlStandard[33]		= new BackImageControl(context);
	    (((BackImageControl)controlStandard[33]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[33]))
	    		.SetDesignControl(1037 * scale_x, 507 * scale_y, 26 * scale_x, 26 * scale_y);
	    (((BackImageControl)controlStandard[33]))
		    	.SetImage(R.drawable.gamepad_action_button_graphical_red, R.drawable.gamepad_action_button_graphical_white);

	    // The right-stick indicator is slot 34, and slot 35 inside it lights up for R3, index 16.
	    controlStandard[34]	= new BackImageControl(context);
	    (((BackImageControl)controlStandard[34]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[34]))
	    		.SetDesignControl(971 * scale_x, 533 * scale_y, 52 * scale_x, 52 * scale_y);
	    (((BackImageControl)controlStandard[34]))
	    		.SetImage(R.drawable.gamepad_right_stick_graphical_red, R.drawable.gamepad_right_stick_graphical_white);

	    controlStandard[35]	= new BackImageControl(context);
	    (((BackImageControl)controlStandard[35]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[35]))
	    		.SetDesignControl(989 * scale_x, 551 * scale_y, 16 * scale_x, 16 * scale_y);
	    (((BackImageControl)controlStandard[35]))
		    	.SetImage(R.drawable.gamepad_r3_graphical_red, R.drawable.gamepad_r3_graphical_white);

	    // The d-pad indicators are slots 36 left, 37 right, 38 up and 39 down, which is not the
	    // order of the d-pad buttons in slots 11 to 14.
	    controlStandard[36]	= new BackImageControl(context);
	    (((BackImageControl)controlStandard[36]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[36]))
	    		.SetDesignControl(885 * scale_x, 551 * scale_y, 23 * scale_x, 19 * scale_y);
	    (((BackImageControl)controlStandard[36]))
		    	.SetImage(R.drawable.gamepad_graphical_dpad_left_red, R.drawable.gamepad_graphical_dpad_left_white);

	    controlStandard[37]	= new BackImageControl(context);
	    (((BackImageControl)controlStandard[37]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[37]))
	    		.SetDesignControl(917 * scale_x, 551 * scale_y, 22 * scale_x, 19 * scale_y);
	    (((BackImageControl)controlStandard[37]))
		    	.SetImage(R.drawable.gamepad_graphical_dpad_right_red, R.drawable.gamepad_graphical_dpad_righ_white);

	    controlStandard[38]	= new BackImageControl(context);
	    (((BackImageControl)controlStandard[38]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[38]))
	    		.SetDesignControl(903 * scale_x, 534 * scale_y, 19 * scale_x, 23 * scale_y);
	    (((BackImageControl)controlStandard[38]))
		    	.SetImage(R.drawable.gamepad_graphical_dpad_up_red, R.drawable.gamepad_graphical_dpad_up_white);

	    controlStandard[39]	= new BackImageControl(context);
	    (((BackImageControl)controlStandard[39]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((BackImageControl)controlStandard[39]))
	    		.SetDesignControl(903 * scale_x, 563 * scale_y, 19 * scale_x, 22 * scale_y);
	    (((BackImageControl)controlStandard[39]))
		    	.SetImage(R.drawable.gamepad_graphical_dpad_down_red, R.drawable.gamepad_graphical_dpad_down_white);

	    // The trigger controls come last, so they are drawn above their backgrounds in slots 6 and
	    // 7 and are the final entries a hit test visits.
	    controlStandard[40] = new TriggerControl(context);
	    (((TriggerControl)controlStandard[40]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((TriggerControl)controlStandard[40]))
	    		.SetDesignControl(622 * scale_x, 268 * scale_y, 137 * scale_x, 569 * scale_y);
	    (((TriggerControl)controlStandard[40]))
	    		.setTriggerControl_Type(TriggerControl.TYPE_TRIGGERCONTROL_LEFT);

	    controlStandard[41] = new TriggerControl(context);
	    (((TriggerControl)controlStandard[41]))
	    		.SetDesignScreen(screenWidth, screenHeight);
	    (((TriggerControl)controlStandard[41]))
	    		.SetDesignControl(1155 * scale_x, 268 * scale_y, 137 * scale_x, 569 * scale_y);
	    (((TriggerControl)controlStandard[41]))
	    		.setTriggerControl_Type(TriggerControl.TYPE_TRIGGERCONTROL_RIGHT);

	    // Lays out every control against the same reduced screen size passed to SetDesignScreen.
	    // The null guard skips any slot left unfilled.
	    for (int i = 0; i < controlStandard.length; i++) {
			if(controlStandard[i] != null) {
				controlStandard[i].RecalculateLayout(screenWidth, screenHeight);
			}
	    }
	}

    /**
     * Draws in ascending index order, so a higher index paints over a lower one wherever their
     * rectangles overlap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
    	for (int i = 0; i < controlStandard.length; i++) {
			if(controlStandard[i] != null) {
				controlStandard[i].OnDraw(canvas);
			}
    	}
    }

    /**
     * Starts a touch: every control whose area contains the point takes pointerId, so overlapping
     * controls can share one pointer. Returns true if any of them reported a change.
     */
    public boolean pressDown(int pointerId, float ptx, float pty) {
    	boolean bChange = false;

    	for (int i = 0; i < controlStandard.length; i++) {
			if(controlStandard[i] != null) {
				if(controlStandard[i].contains(ptx, pty))
				{
					controlStandard[i].m_nPointerId = pointerId;
					// The result is OR-accumulated over the whole loop. Once it is true, the
					// indicator switch below also runs for any later control that contains the
					// point.
					bChange |= controlStandard[i].pressDown(ptx, pty);

					if(bChange)	{
						// Only the buttons in slots 9 to 20 light an indicator on press. Sticks
						// and triggers light theirs in move, once their position actually changes.
						switch(i) {
						case 9:		// BUTTON_KEY_L1
							((BackImageControl)controlStandard[23]).setPress(true);
							break;
						case 10:	// BUTTON_KEY_L3
							((BackImageControl)controlStandard[28]).setPress(true);
							break;
						case 11:	// BUTTON_KEY_UP
							((BackImageControl)controlStandard[38]).setPress(true);
							break;
						case 12:	// BUTTON_KEY_LEFT
							((BackImageControl)controlStandard[36]).setPress(true);
							break;
						case 13:	// BUTTON_KEY_DOWN
							((BackImageControl)controlStandard[39]).setPress(true);
							break;
						case 14:	// BUTTON_KEY_RIGHT
							((BackImageControl)controlStandard[37]).setPress(true);
							break;
						case 15:	// BUTTON_KEY_R1
							((BackImageControl)controlStandard[25]).setPress(true);
							break;
						case 16:	// BUTTON_KEY_R3
							((BackImageControl)controlStandard[35]).setPress(true);
							break;
						case 17:	// BUTTON_KEY_A
							((BackImageControl)controlStandard[33]).setPress(true);
							break;
						case 18:	// BUTTON_KEY_B
							((BackImageControl)controlStandard[31]).setPress(true);
							break;
						case 19:	// BUTTON_KEY_X
							((BackImageControl)controlStandard[30]).setPress(true);
							break;
						case 20:	// BUTTON_KEY_Y
							((BackImageControl)controlStandard[32]).setPress(true);
							break;
						}
					}
				}
			}
    	}

    	return bChange;
    }

    /**
     * Ends a touch by finding the lowest-index control that holds pointerId, clearing its id to -1
     * and releasing it. Other controls holding the same id keep it.
     */
    public boolean releaseUp(int pointerId) {
    	boolean bChange = false;

    	int i = 0;
    	// i is declared outside the loop so the switch below can use the matched index. When
    	// nothing matches, i ends at 42 and bChange stays false.
    	for (i = 0; i < controlStandard.length; i++) {
			if(controlStandard[i] != null) {
				if(controlStandard[i].m_nPointerId == pointerId)
				{
					controlStandard[i].m_nPointerId = -1;
					bChange |= controlStandard[i].releaseUp();
					break;
				}
			}
    	}

    	// Release turns off indicators for buttons, sticks and triggers. This covers slots 21, 22,
    	// 40 and 41, which were lit in move rather than in pressDown.
    	if(bChange)	{
			switch(i) {
			case 9:		// BUTTON_KEY_L1
				((BackImageControl)controlStandard[23]).setPress(false);
				break;
			case 10:	// BUTTON_KEY_L3
				((BackImageControl)controlStandard[28]).setPress(false);
				break;
			case 11:	// BUTTON_KEY_UP
				((BackImageControl)controlStandard[38]).setPress(false);
				break;
			case 12:	// BUTTON_KEY_LEFT
				((BackImageControl)controlStandard[36]).setPress(false);
				break;
			case 13:	// BUTTON_KEY_DOWN
				((BackImageControl)controlStandard[39]).setPress(false);
				break;
			case 14:	// BUTTON_KEY_RIGHT
				((BackImageControl)controlStandard[37]).setPress(false);
				break;
			case 15:	// BUTTON_KEY_R1
				((BackImageControl)controlStandard[25]).setPress(false);
				break;
			case 16:	// BUTTON_KEY_R3
				((BackImageControl)controlStandard[35]).setPress(false);
				break;
			case 17:	// BUTTON_KEY_A
				((BackImageControl)controlStandard[33]).setPress(false);
				break;
			case 18:	// BUTTON_KEY_B
				((BackImageControl)controlStandard[31]).setPress(false);
				break;
			case 19:	// BUTTON_KEY_X
				((BackImageControl)controlStandard[30]).setPress(false);
				break;
			case 20:	// BUTTON_KEY_Y
				((BackImageControl)controlStandard[32]).setPress(false);
				break;
			case 21:	// BUTTON_KEY_STICK_LEFT
				((BackImageControl)controlStandard[27]).setPress(false);
				break;
			case 22:	// BUTTON_KEY_STICK_RIGHT
				((BackImageControl)controlStandard[34]).setPress(false);
				break;
			case 40:	// BUTTON_KEY_L2
				((BackImageControl)controlStandard[24]).setPress(false);
				break;
			case 41:	// BUTTON_KEY_R2
				((BackImageControl)controlStandard[26]).setPress(false);
				break;
			}
		}

    	return bChange;
    }

    /**
     * Feeds a pointer move to the lowest-index control that holds the pointer. If no control holds
     * it, the move is handled as a new press at that point.
     */
    public boolean move(int pointerId, float ptx, float pty) {
    	boolean bChange = false;

    	boolean bFound	= false;
    	int i = 0;
    	for (i = 0; i < controlStandard.length; i++) {
    		if(controlStandard[i] != null) {
				if(controlStandard[i].m_nPointerId == pointerId)
				{
					bFound = true;
					bChange |= controlStandard[i].move(ptx, pty);
					break;
				}
			}
    	}

    	// Only stick and trigger indices light an indicator here. Buttons have already lit theirs
    	// in pressDown, and a redraw is requested only when the control reports a change.
    	if(bChange) {
			switch(i) {
			case 21:	// BUTTON_KEY_STICK_LEFT
				((BackImageControl)controlStandard[27]).setPress(true);
				break;
			case 22:	// BUTTON_KEY_STICK_RIGHT
				((BackImageControl)controlStandard[34]).setPress(true);
				break;
			case 40:	// BUTTON_KEY_L2
				((BackImageControl)controlStandard[24]).setPress(true);
				break;
			case 41:	// BUTTON_KEY_R2
				((BackImageControl)controlStandard[26]).setPress(true);
				break;
			}
			invalidate();
    	}

    	// An untracked pointer moving onto a control is treated as a new press, and redrawn
    	if(!bFound) {
    		bChange |= pressDown(pointerId, ptx, pty);
    		invalidate();
    	}

    	return bChange;
    }

    /** ================操作指令================ **/

    public void onMyKeyDown(int type) {
    	// Key path for the codes 100 to 111: presses the button by its fixed slot and lights its
    	// indicator. The touch methods' pointer ids are left untouched, and the method does not
    	// call invalidate itself.
    	switch(type) {
    	case BUTTON_KEY_L1:
    		((ButtonControl)controlStandard[9]).pressDown();
    		((BackImageControl)controlStandard[23]).setPress(true);
    		break;
    	// L3 and R3 also press the matching stick control, slots 21 and 22, so the stick shows a
    	// click as well as the button.
    	case BUTTON_KEY_L3:
    		((ButtonControl)controlStandard[10]).pressDown();
    		((BackImageControl)controlStandard[28]).setPress(true);
    		((StickControl)controlStandard[21]).pressDown();
    		break;
    	case BUTTON_KEY_UP:
    		((ButtonControl)controlStandard[11]).pressDown();
    		((BackImageControl)controlStandard[38]).setPress(true);
    		break;
    	case BUTTON_KEY_LEFT:
    		((ButtonControl)controlStandard[12]).pressDown();
    		((BackImageControl)controlStandard[36]).setPress(true);
    		break;
    	case BUTTON_KEY_DOWN:
    		((ButtonControl)controlStandard[13]).pressDown();
    		((BackImageControl)controlStandard[39]).setPress(true);
    		break;
    	case BUTTON_KEY_RIGHT:
    		((ButtonControl)controlStandard[14]).pressDown();
    		((BackImageControl)controlStandard[37]).setPress(true);
    		break;
    	case BUTTON_KEY_R1:
    		((ButtonControl)controlStandard[15]).pressDown();
    		((BackImageControl)controlStandard[25]).setPress(true);
    		break;
    	case BUTTON_KEY_R3:
    		((ButtonControl)controlStandard[16]).pressDown();
    		((BackImageControl)controlStandard[35]).setPress(true);
    		((StickControl)controlStandard[22]).pressDown();
    		break;
    	case BUTTON_KEY_A:
    		((ButtonControl)controlStandard[17]).pressDown();
    		((BackImageControl)controlStandard[33]).setPress(true);
    		break;
    	case BUTTON_KEY_B:
    		((ButtonControl)controlStandard[18]).pressDown();
    		((BackImageControl)controlStandard[31]).setPress(true);
    		break;
    	case BUTTON_KEY_X:
    		((ButtonControl)controlStandard[19]).pressDown();
    		((BackImageControl)controlStandard[30]).setPress(true);
    		break;
    	case BUTTON_KEY_Y:
    		((ButtonControl)controlStandard[20]).pressDown();
    		((BackImageControl)controlStandard[32]).setPress(true);
    		break;
    	}
    }

    /**
     * Mirror of onMyKeyDown: releases each button and turns off its indicator. As in onMyKeyDown,
     * it does not call invalidate itself.
     */
    public void onMyKeyUP(int type) {

    	// L3 and R3 release the stick as well, which centres it until the next onMyMove.
    	switch(type) {
    	case BUTTON_KEY_L1:
    		((ButtonControl)controlStandard[9]).releaseUp();
    		((BackImageControl)controlStandard[23]).setPress(false);
    		break;
    	case BUTTON_KEY_L3:
    		((StickControl)controlStandard[21]).releaseUp();
    		((ButtonControl)controlStandard[10]).releaseUp();
    		((BackImageControl)controlStandard[28]).setPress(false);
    		break;
    	case BUTTON_KEY_UP:
    		((ButtonControl)controlStandard[11]).releaseUp();
    		((BackImageControl)controlStandard[38]).setPress(false);
    		break;
    	case BUTTON_KEY_LEFT:
    		((ButtonControl)controlStandard[12]).releaseUp();
    		((BackImageControl)controlStandard[36]).setPress(false);
    		break;
    	case BUTTON_KEY_DOWN:
    		((ButtonControl)controlStandard[13]).releaseUp();
    		((BackImageControl)controlStandard[39]).setPress(false);
    		break;
    	case BUTTON_KEY_RIGHT:
    		((ButtonControl)controlStandard[14]).releaseUp();
    		((BackImageControl)controlStandard[37]).setPress(false);
    		break;
    	case BUTTON_KEY_R1:
    		((ButtonControl)controlStandard[15]).releaseUp();
    		((BackImageControl)controlStandard[25]).setPress(false);
    		break;
    	case BUTTON_KEY_R3:
    		((StickControl)controlStandard[22]).releaseUp();
    		((ButtonControl)controlStandard[16]).releaseUp();
    		((BackImageControl)controlStandard[35]).setPress(false);
    		break;
    	case BUTTON_KEY_A:
    		((ButtonControl)controlStandard[17]).releaseUp();
    		((BackImageControl)controlStandard[33]).setPress(false);
    		break;
    	case BUTTON_KEY_B:
    		((ButtonControl)controlStandard[18]).releaseUp();
    		((BackImageControl)controlStandard[31]).setPress(false);
    		break;
    	case BUTTON_KEY_X:
    		((ButtonControl)controlStandard[19]).releaseUp();
    		((BackImageControl)controlStandard[30]).setPress(false);
    		break;
    	case BUTTON_KEY_Y:
    		((ButtonControl)controlStandard[20]).releaseUp();
    		((BackImageControl)controlStandard[32]).setPress(false);
    		break;
    	}
    }

    /**
     * Axis path for the codes 112 to 115: maps normalised axis values to design-space points and
     * drives the trigger or stick directly, then always redraws.
     */
    public void onMyMove(int type, float x, float y) {

    	switch(type) {
    	case BUTTON_KEY_L2:
    		// A trigger value below 0.05 counts as released. Otherwise y maps from the bottom
    		// toward the top of the 569-unit trigger area: at scale_y 1, y = 1 gives 268 (the top
    		// edge) and y = 0.5 gives 268 + 284.5 = 552.5. x is passed through unchanged.
    		if(y < 0.05) {
    			((BackImageControl)controlStandard[24]).setPress(false);
    			((TriggerControl)controlStandard[40]).releaseUp();
    		} else {
    			((BackImageControl)controlStandard[24]).setPress(true);
    			((TriggerControl)controlStandard[40]).move(x, (float) (268.0F * scale_y + (1.0 - y)  * (569.0F * scale_y)));
    		}
    		break;
    	case BUTTON_KEY_R2:
    		if(y < 0.05) {
    			((BackImageControl)controlStandard[26]).setPress(false);
    			((TriggerControl)controlStandard[41]).releaseUp();
    		} else {
    			((BackImageControl)controlStandard[26]).setPress(true);
    			((TriggerControl)controlStandard[41]).move(x, (float) (268.0F * scale_y + (1.0 - y)  * (569.0F * scale_y)));
    		}

    		break;
    	// Both axes inside ±0.05 count as centred and release the stick. Otherwise x and y in -1
    	// to 1 span the stick square: at scale 1, x = 1 gives 35 + 275.5 + 275.5 = 586, the right
    	// edge, and x = -1 gives 35, the left edge.
    	case BUTTON_KEY_STICK_LEFT:
    		if(Math.abs(x) < 0.05 && Math.abs(y) < 0.05) {
    			((StickControl)controlStandard[21]).releaseUp();
                ((BackImageControl)controlStandard[27]).setPress(false);
    		} else {
    			((StickControl)controlStandard[21]).move((float) (35 * scale_x + 551 / 2.0 * scale_x + x * 551 / 2 * scale_x), (float) (198 * scale_y + 551 / 2.0 * scale_y + y * 551 / 2 * scale_y));
                ((BackImageControl)controlStandard[27]).setPress(true);
    		}
    		break;
    	case BUTTON_KEY_STICK_RIGHT:
    		// Same mapping as the left stick, based at design x 1327. At scale 1, x = 0 gives the
    		// centre, 1327 + 275.5 = 1602.5.
    		if(Math.abs(x) < 0.05 && Math.abs(y) < 0.05) {
    			((StickControl)controlStandard[22]).releaseUp();
            	((BackImageControl)controlStandard[34]).setPress(false);
    		} else {
    			((StickControl)controlStandard[22]).move((float) (1327 * scale_x + 551 / 2.0 * scale_x + x * 551 / 2 * scale_x), (float) (198 * scale_y + 551 / 2.0 * scale_y + y * 551 / 2 * scale_y));
            	((BackImageControl)controlStandard[34]).setPress(true);
    		}
    		break;

    	}

    	// Redraws after every axis update, including releases inside the dead zone, so the
    	// indicator state shown on screen follows the last value received.
    	invalidate();
    }

}
