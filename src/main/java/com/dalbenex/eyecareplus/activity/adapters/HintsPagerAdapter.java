/*
 * Builds the swipeable hint pages shown before a vision test or eye exercise, one page per hint,
 * each pairing an HTML-formatted text with a drawable. The constructor picks two parallel arrays,
 * hint strings and image resource ids, from the numeric type it is given. The pager then asks
 * getCount for the page count and calls instantiateItem for each position it shows; that method
 * builds a RelativeLayout from the arrays and lays it out by type and position. destroyItem
 * removes the same layout object, and isViewFromObject matches a page view against it.
 */
package com.dalbenex.eyecareplus.activity.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalbenex.eyecareplus.R;
import com.dalbenex.eyecareplus.utils.Constants;

/**
 * Page adapter whose pages are RelativeLayouts built on demand; no page view is cached between
 * calls, so a page that is swiped away and back is rebuilt from the arrays each time.
 */
public class HintsPagerAdapter extends PagerAdapter {
	
	/**
	 * Hint strings indexed by page position; every constructor branch fills this with the same
	 * length as hintImages, so an index valid for one is valid for the other.
	 */
	private String[] textsHints = null;
	/**
	 * Drawable ids for each page; its length alone sets the page count, and it stays null (count
	 * 0) when the type matches no branch.
	 */
	private int[] hintImages =null; 
	/**
	 * Type passed to the constructor; instantiateItem compares it against constants and against
	 * the thresholds 8 and 12 to choose a layout.
	 */
	private int mType = 0; 
	Context context;
	/**
	 * Layout params for the hint text, reassigned at the start of every instantiateItem call, so
	 * each page works on its own fresh instance.
	 */
	private ViewGroup.LayoutParams params;
	/**
	 * Pixel margins reloaded from dimension resources each time an image page is built.
	 */
	int topMargin,topMarginMain;
	
	/**
	 * Resolves all strings eagerly through context resources, so the context must have its
	 * resources ready when the adapter is created; the boolean argument is not read by this code.
	 */
	public HintsPagerAdapter(Context context,int type,boolean isGlassess){ 
		
		this.context = context;
		this.mType = type;
		System.out.println(mType);
		// Each branch fills both arrays in the same order, so text i and image i always end up on
		// page i; types that share hints reuse the same string and drawable ids, such as the
		// arm-length and head-position hints.
		if(type == Constants.COLOR_BLINDNESS_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.colorblind_hint1_text),context.getResources().getString(R.string.colorblind_hint2_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.colorblind_hint3_text)};
			hintImages = new int[]{R.drawable.color_blindness_light_hint1,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.color_blindness_light_hint};
		}else if(type == Constants.ASTIGMATISM_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.astigmatism_hint1_text),context.getResources().getString(R.string.astigmatism_hint2_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.astigmatism_hint3_text)};
			hintImages = new int[]{R.drawable.astigmatism_hint1,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.astigmatism_hint};
		}else if(type == Constants.CONTRAST_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.contrast_hint1_text),context.getResources().getString(R.string.contrast_hint2_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.contrast_hint3_text)};
			hintImages = new int[]{R.drawable.contrast_sensitivity_hint1,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.contrast_sensitivity_hint};
		}else if(type == Constants.CENTRAL_VISION_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.centralvision_hint1_text),context.getResources().getString(R.string.centralvision_hint2_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.centralvision_hint3_text)};
			hintImages = new int[]{R.drawable.central_vision_hint1,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.central_vision_hint};
		}else if(type == Constants.VISUAL_ACUITY_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.visual_hint1_text),context.getResources().getString(R.string.visual_hint2_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.visual_hint3_text)};
			hintImages = new int[]{R.drawable.visual_acuity_hint1,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.visual_acuity_hint};
		}else if(type == Constants.RED_DESATURATION_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.reddesaturation_hint1_text),context.getResources().getString(R.string.reddesaturation_hint2_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.reddesaturation_hint3_text)};
			hintImages = new int[]{R.drawable.red_desaturation_hint1,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.red_desaturation_hint};
		}else if(type == Constants.DUOCHROME_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.duochrome_hint1_text),context.getResources().getString(R.string.duochrome_hint2_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.duochrome_hint3_text)};
			hintImages = new int[]{R.drawable.duochrome_acuity_hint1,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.duochrome_hint};	
		}else if(type == Constants.GLASSESS_TEST){
			textsHints = new String[]{context.getResources().getString(R.string.glassess_first_hint),context.getResources().getString(R.string.glassess_third_hint),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.duochrome_hint3_text)};
			hintImages = new int[]{R.drawable.glasses_hint_icon,R.drawable.wear_glasses,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.duochrome_hint};	
		}else if(type == Constants.RANDOM_MOVE_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.randomMove_hint1_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.randomMove_hint2_text)};
			hintImages = new int[]{R.drawable.random_move_hint1,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.follow_object_hint};
		}else if(type == Constants.LEFT_RIGHT_MOVE_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.leftRightMove_hint1_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.leftRightMove_hint2_text)};
			hintImages = new int[]{R.drawable.left_right_hint1,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.follow_object_hint};
		}else if(type == Constants.CIRCLE_FOCUS_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.circleFocus_hint1_text),context.getResources().getString(R.string.hint_arm),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.circleFocus_hint2_text)};
			hintImages = new int[]{R.drawable.circle_focus_hint1,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.object_focus_hint};
		}else if(type == Constants.BLINKING_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.blink_name),context.getResources().getString(R.string.blinking_hint1_text),context.getResources().getString(R.string.blinking_hint2_text)};
			hintImages = new int[]{R.drawable.hint_blinking,R.drawable.hint5,R.drawable.hint8};
		}else if(type == Constants.CLOSING_TIGHT_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.closing_tight_name),context.getResources().getString(R.string.closing_tight_hint1_text),context.getResources().getString(R.string.closing_tight_hint2_text),context.getResources().getString(R.string.closing_tight_hint3_text)};
			hintImages = new int[]{R.drawable.hint_close_tight_icon,R.drawable.hint6,R.drawable.hint7,R.drawable.eyes_open};
		}else if(type == Constants.CLOSED_EYE_MOVE_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.closed_eye_name),context.getResources().getString(R.string.closed_eye_hint2_text),context.getResources().getString(R.string.closed_eye_hint3_text),context.getResources().getString(R.string.closed_eye_hint1_text)};
			hintImages = new int[]{R.drawable.hint_eye_move,R.drawable.hint2,R.drawable.hint4,R.drawable.sound_on};
		}else if(type == Constants.PALMING_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.palming_name),context.getResources().getString(R.string.palming_hint_wash_hands),context.getResources().getString(R.string.palming_hint1_text),context.getResources().getString(R.string.palming_hint2_text),context.getResources().getString(R.string.palming_hint3_text),context.getResources().getString(R.string.palming_hint4_text),context.getResources().getString(R.string.closed_eye_hint1_text)};
			hintImages = new int[]{R.drawable.hint_palming,R.drawable.wash_hands,R.drawable.hint1,R.drawable.hint3,R.drawable.hint3,R.drawable.five_times,R.drawable.sound_on};
		}else if(type == Constants.TWO_OBJECTS){ 
			textsHints = new String[]{context.getResources().getString(R.string.two_objects_training),context.getResources().getString(R.string.two_objects_hint3_text),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.two_objects_hint1_text),context.getResources().getString(R.string.two_objects_hint2_text)};
			hintImages = new int[]{R.drawable.two_objects_trans,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.two_objects_hint1,R.drawable.two_objects_hint2};
		}else if(type == Constants.TIBETAN_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.tibetan_frag),context.getResources().getString(R.string.two_objects_hint3_text),context.getResources().getString(R.string.hint_keep_head),context.getResources().getString(R.string.tibetan_warmup_palming),
					                  context.getResources().getString(R.string.tibetan_hint1_text),context.getResources().getString(R.string.tibetan_hint2_text),
					                  context.getResources().getString(R.string.tibetan_hint3_text),context.getResources().getString(R.string.tibetan_hint4_text),
					                  context.getResources().getString(R.string.tibetan_relax_blinking),context.getResources().getString(R.string.tibetan_relax_palming)
					                 };
			hintImages = new int[]{R.drawable.tibetan_hint1,R.drawable.distance_hint,R.drawable.position_hint,R.drawable.hint_palming,
								   R.drawable.tibetan_hint3,R.drawable.tibetan_hint4,R.drawable.tibetan_hint2,R.drawable.tibetan_hint2,
								   R.drawable.hint_blinking,R.drawable.hint_palming
								  };
		}else if(type == Constants.COMPLEXONE){
			textsHints = new String[]{context.getResources().getString(R.string.complex_frag),
					                  context.getResources().getString(R.string.palming_hint_wash_hands),
					                  context.getResources().getString(R.string.complex_palming),
					                  context.getResources().getString(R.string.two_objects_hint3_text),
					                  context.getResources().getString(R.string.hint_keep_head),
					                  context.getResources().getString(R.string.complex_tibetan),
					                  context.getResources().getString(R.string.tibetan_relax_blinking),
					                  context.getResources().getString(R.string.tibetan_relax_palming)
					                 };
			hintImages = new int[]{R.drawable.complex_hint,R.drawable.wash_hands,
					               R.drawable.hint_palming,R.drawable.distance_hint,
					               R.drawable.position_hint,R.drawable.tibetan_hint1,
					               R.drawable.hint_blinking,R.drawable.hint_palming
					              };
		}else if(type == Constants.COMPLEXTWO){
			textsHints = new String[]{context.getResources().getString(R.string.complex_frag),
					                  context.getResources().getString(R.string.palming_hint_wash_hands),
					                  context.getResources().getString(R.string.complex_palming),
					                  context.getResources().getString(R.string.two_objects_hint3_text),
					                  context.getResources().getString(R.string.hint_keep_head),
					                  context.getResources().getString(R.string.randomMove_hint1_text),
					                  context.getResources().getString(R.string.tibetan_relax_blinking),
					                  context.getResources().getString(R.string.tibetan_relax_palming)
					                 };
			hintImages = new int[]{R.drawable.complex2_hint,R.drawable.wash_hands,R.drawable.hint_palming,
								   R.drawable.distance_hint,R.drawable.position_hint,R.drawable.random_move_hint1,
								   R.drawable.hint_blinking,R.drawable.hint_palming
								  };
		}else if(type == Constants.FIVE_MINUTE_TRAINING){
			textsHints = new String[]{context.getResources().getString(R.string.five_min_frag),
									  context.getResources().getString(R.string.wash_hands),
									  context.getResources().getString(R.string.warm_up),
									  context.getResources().getString(R.string.closed_eye),
									  context.getResources().getString(R.string.circlefocus),
									  context.getResources().getString(R.string.close_tight),
									  context.getResources().getString(R.string.blinking_five)
									  };
			hintImages = new int[]{R.drawable.five_minute_hint,R.drawable.wash_hands,R.drawable.hint_palming,
								   R.drawable.hint_eye_move,R.drawable.circle_focus_hint1,R.drawable.hint_close_tight_icon,
								  R.drawable.hint_blinking
								  };
		}else if(type == 21){
			textsHints = new String[]{context.getResources().getString(R.string.five_min_frag),
					context.getResources().getString(R.string.wash_hands),
					context.getResources().getString(R.string.warm_up),
					context.getResources().getString(R.string.closed_eye),
					context.getResources().getString(R.string.tibetan_sev),
					context.getResources().getString(R.string.two_objects_sev),
					context.getResources().getString(R.string.circlefocus),
					context.getResources().getString(R.string.blinking_training),
					context.getResources().getString(R.string.palming_sev)
					};
			hintImages = new int[]{R.drawable.seven_minute_hint,R.drawable.wash_hands,R.drawable.hint_palming,
					R.drawable.hint_eye_move,R.drawable.tibetan_hint1,R.drawable.two_objects_trans,
					R.drawable.circle_focus_hint1,R.drawable.hint_blinking,R.drawable.hint_palming
					};
			
		}else if(type == 22){
			textsHints = new String[]{context.getResources().getString(R.string.five_min_frag),
					context.getResources().getString(R.string.wash_hands),
					context.getResources().getString(R.string.warm_up),
					context.getResources().getString(R.string.random),
					context.getResources().getString(R.string.circlefocus),
					context.getResources().getString(R.string.blinking_training),
					context.getResources().getString(R.string.tibetan_sev),
					context.getResources().getString(R.string.two_objects_sev),
					context.getResources().getString(R.string.closed_eye),
					context.getResources().getString(R.string.ten_min_circle),
					context.getResources().getString(R.string.blinking_training),
					context.getResources().getString(R.string.palming_sev)
					};
			hintImages = new int[]{R.drawable.ten_minute_hint,R.drawable.wash_hands,R.drawable.hint_palming,
					R.drawable.random_move_hint1,R.drawable.circle_focus_hint1,R.drawable.hint_blinking,
					R.drawable.tibetan_hint1,R.drawable.two_objects_trans,R.drawable.hint_eye_move,R.drawable.circle_focus_hint1,
					R.drawable.hint_blinking,R.drawable.hint_palming
					};
			
		}else if(type == 23){
			textsHints = new String[]{context.getResources().getString(R.string.pattern_focus_hint),
						context.getResources().getString(R.string.two_objects_hint3_text),context.getResources().getString(R.string.pattern_focus_hint3)};
			 hintImages = new int[]{R.drawable.pattern_hint,R.drawable.distance_hint,R.drawable.look_center_hint};
		}else if(type == 24){
				textsHints = new String[]{context.getResources().getString(R.string.light_flicker_hint),
					context.getResources().getString(R.string.two_objects_hint3_text),
					context.getResources().getString(R.string.pattern_focus_hint3)};
				 hintImages = new int[]{R.drawable.flicker_hint,R.drawable.distance_hint,R.drawable.look_center_hint};
		}else if(type == 25){
			
			
				textsHints = new String[]{context.getResources().getString(R.string.moving_object_hint),
						context.getResources().getString(R.string.two_objects_hint3_text),
						context.getResources().getString(R.string.moving_object_hint3),
						context.getResources().getString(R.string.moving_object_hint4)};
				 hintImages = new int[]{R.drawable.moving_object_hint,R.drawable.distance_hint,R.drawable.hint_palming,R.drawable.hint_palming};
			
		}else if(type == 26){
				textsHints = new String[]{context.getResources().getString(R.string.stereogram_hint),
										  context.getResources().getString(R.string.two_objects_hint3_text),
										  context.getResources().getString(R.string.stereogram_hint3),
										  context.getResources().getString(R.string.stereogram_hint4),
										  context.getResources().getString(R.string.stereogram_hint5),
										  context.getResources().getString(R.string.stereogram_hint6),
										  context.getResources().getString(R.string.stereogram_hint7),
										  context.getResources().getString(R.string.stereogram_hint8),
										  context.getResources().getString(R.string.stereogram_hint9),
										  };
				
				 // Nine entries to match the nine strings above; all but the first three reuse the
				 // distance drawable.
				 hintImages = new int[]{R.drawable.stereogram_hint,R.drawable.distance_hint,R.drawable.hint_palming,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.distance_hint,R.drawable.distance_hint};
		}
	}

	/**
	 * Works because instantiateItem returns the very RelativeLayout it adds to the pager, so
	 * identity comparison is enough to pair a page view with its key object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((RelativeLayout) object);
	}

	/**
	 * Counts images only; with an unmatched type both arrays stay null and this returns 0, so
	 * instantiateItem is never called and never reads the null text array.
	 */
	@Override
	public int getCount() {
		return hintImages !=null ? hintImages.length : 0;
	}
	
	/**
	 * Masks the screen-size bits out of screenLayout and compares them with the LARGE size class,
	 * so both large and extra-large screens return true.
	 */
	public static boolean isTablet(Context context) {
	    return (context.getResources().getConfiguration().screenLayout
	            & Configuration.SCREENLAYOUT_SIZE_MASK)
	            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Builds one page: either a text-only page or an image placed near the top with the hint text
	 * anchored to the bottom. The layout is added to the pager and returned as that page's key
	 * object.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		RelativeLayout layout = new RelativeLayout(context);
		// Default page colour; the text-only branch below replaces it with white.
		layout.setBackgroundColor(Color.parseColor("#00a4b2"));
		
		try{
			 
			TextView txt = new TextView(context);
			// Parses the string as HTML, so string resources may carry simple markup tags that
			// render as styled text.
			txt.setText(Html.fromHtml(textsHints[position]));
			txt.setBackgroundColor(Color.parseColor("#ffffff"));
			txt.setTextColor(Color.parseColor("#000000"));
			txt.setGravity(Gravity.CENTER);
			// Loads the font from the app's assets on every page build; a missing asset makes this
			// throw, which the catch below absorbs, leaving a page with only its background.
			txt.setTypeface(Typeface.createFromAsset(context.getAssets(), "opensans-light.ttf"));
			params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			
			// Page 1 of types below 8 shows text only. In those branches index 1 holds a second
			// descriptive hint, so that page gets a white background and the text sits at the top
			// instead of under an image.
			if(position == 1 && mType < 8){
				layout.setBackgroundColor(Color.parseColor("#ffffff"));
				
				txt.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
				((LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_TOP);
				int hTextSize;
				// getDimensionPixelSize already converts to pixels, which is why the size is
				// applied below with COMPLEX_UNIT_PX rather than as sp.
				hTextSize = context.getResources().getDimensionPixelSize(R.dimen.hint_desc_text_size);
											
				txt.setPadding(20, 30, 20, 10);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, hTextSize);				
				txt.setLayoutParams(params);
				layout.addView(txt);
			}else{
				
			
			// Image pages: the image is laid out from the top and the text is pinned to the
			// bottom.
			ImageView imageView = new ImageView(context);
			
				// Centre scaling is skipped for page 2 of types below 8 and for page 1 of types 8
				// and above, the pages that get the right-aligned layout below. For example, type
				// 3 at position 2 fails the first clause and keeps the default scale type, while
				// type 3 at position 0 gets CENTER.
				if((mType >= 8 || position !=2) && (mType < 8 || position != 1))
					imageView.setScaleType(ScaleType.CENTER);
				
				
				imageView.setImageResource(hintImages[position]);
				RelativeLayout.LayoutParams imageviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// Every image starts top-aligned; branches below add horizontal rules on top of
				// this, except the palming branch, which replaces the params object entirely.
				imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	
				topMargin = context.getResources().getDimensionPixelSize(R.dimen.hint_image_top_margin);
				topMarginMain = context.getResources().getDimensionPixelSize(R.dimen.hint_image_main_top_margin);
			// Types below 8 never reach here with position 1, since that page took the text-only
			// branch above.
			if(mType < 8){	
				if(position ==2 ){
					// Pushes the image to the right edge, 100 px in from the left, at three times
					// the base top margin; with a 20 px margin the image sits 60 px down.
					imageviewParams.setMargins(100, topMargin * 3, 0, 0);
					imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else if(position == 4 && mType == Constants.CENTRAL_VISION_TEST){
					imageviewParams.setMargins(0, topMargin, 0, 0);
					imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}else{
					imageviewParams.setMargins(0, topMarginMain, 0, 0);
					imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
			}else{
				
				// Creating new params here drops the ALIGN_PARENT_TOP rule set above. Pages 0, 1,
				// 4 and 5 get a centred image with a triple top margin; the rest (2, 3 and 6) get
				// an image filling the space above the text.
				if(mType == Constants.PALMING_TRAINING){
					if(position == 0 || position == 1 || position == 5 || position == 4){
						imageviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						imageviewParams.setMargins(0, topMargin * 3, 0, 0);
						imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				    }	else{
				    	imageviewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);						
						// The id lets the image rule refer to the text view; RelativeLayout
						// resolves such sibling rules by id, so it works even though the text is
						// added after the image.
						txt.setId(165413213);
				        imageviewParams.addRule(RelativeLayout.ABOVE,165413213);
				   }
				}else if(mType == Constants.CLOSING_TIGHT_TRAINING){
					
					
					// The last page (eyes-open image) sits 30 px below the main margin, while the
					// others use half of it; with a 80 px main margin that is 110 px versus 40 px.
					if(position ==3){
						imageviewParams.setMargins(0, topMarginMain + 30, 0, 0);
				        imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				        imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}else{
						
						// Integer division truncates, so an odd margin such as 81 px yields 40 px.
						imageviewParams.setMargins(0, topMarginMain / 2, 0, 0);
						imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}				
			    }else if(mType == Constants.GLASSESS_TEST){					
					// Page 1 holds the wear-glasses image and uses a fixed 15 px top offset
					// instead of a resource-based margin.
					if(position ==1){
						
						imageviewParams.setMargins(0, 15, 0, 0);
				        imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				        imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}else{
						
						imageviewParams.setMargins(0, topMarginMain / 2, 0, 0);
						imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}				
				
				}else if(mType == Constants.TWO_OBJECTS){
					
					// Page 1 is the distance hint here, placed 15 px from the top like the glasses
					// page above.
					if(position == 1){
						
						imageviewParams.setMargins(0, 15, 0, 0);
				        imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				        imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}else{
						
						imageviewParams.setMargins(0, topMarginMain / 2, 0, 0);
						imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}
					
				}
				else if(mType == Constants.TIBETAN_TRAINING){
					
					// Same as the two-objects layout except for a 25 px offset on page 1.
					if(position == 1){
						
						imageviewParams.setMargins(0, 25, 0, 0);
				        imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				        imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}else{
						
						imageviewParams.setMargins(0, topMarginMain / 2, 0, 0);
						imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
					}
					
				}
				
				else if(position ==1 && mType < 12){
					imageviewParams.setMargins(0, topMargin * 3, 0, 0);
					imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				}else{
					// Default for all other pages and types: centred horizontally, half the main
					// margin from the top.
					imageviewParams.setMargins(0, topMarginMain / 2, 0, 0);
					imageviewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
					imageviewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				}
			}			
	     
				imageView.setLayoutParams(imageviewParams);
				// Text on image pages gets a fixed pixel height from resources, so long hints are
				// clipped to that height.
				txt.setHeight(context.getResources().getDimensionPixelSize(R.dimen.hints_textview_height));	
				txt.setPadding(13, 13, 13, 0);
				txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.hint_text_size));
				((LayoutParams) params).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				txt.setLayoutParams(params);
				layout.addView(imageView);
				layout.addView(txt);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		((ViewPager) container).addView(layout,0);
		return layout;
	}
	/**
	 * Removes exactly the layout returned by instantiateItem; the object must be that
	 * RelativeLayout or the cast fails.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}

}
