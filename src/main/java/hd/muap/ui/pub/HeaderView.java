/*
 * Builds a title bar as a RelativeLayout of fixed 45dp height. setTitle creates a centered bold
 * marquee title on its first call and only changes its text later, turning it gray while offline.
 * Left and right buttons each get a normal and a pressed image, are 55dp wide and are pinned to
 * one edge. A tap on the title is passed to the hosting Context when that Context implements
 * ITitleClickListener.
 */
package hd.muap.ui.pub;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.tools.DensityUtil;

public class HeaderView extends RelativeLayout {
  /**
   * Field initializers run after super(context), so getContext already works here.
   */
  private int height = DensityUtil.dip2px(getContext(), 45);
  private TextView title_title=null;
  private ColorStateList title_color=null;

	public HeaderView(Context context) {
		super(context);
		init();
	}

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, height));// 更改高度标准

	}


  /**
   * 设置标题
   * @param title String
   */
 public void setTitle(final String title) {
   getContext().getSharedPreferences("kd", Context.MODE_PRIVATE);
    if (title_title == null) {
      title_title = (TextView) inflate(getContext(), R.layout.marquetextview, null);
      // Saved before any gray is applied, so the online branch can restore the layout's own color.
      title_color = title_title.getTextColors();
      title_title.getPaint().setFakeBoldText(true);
      LayoutParams middle_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
      middle_params.addRule(CENTER_IN_PARENT);
      
      title_title.setClickable(true);
      title_title.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          // A Context that does not implement the listener makes taps do nothing.
          if(getContext() instanceof ITitleClickListener)
            ((ITitleClickListener)getContext()).onTitleClick(v);
        }
      });
      title_title.setTextSize(18);
      addView(title_title, middle_params);

    }
    title_title.setText(title);
    // Gray marks offline mode. The layout's original color is restored when online.
    if(ClientEnvironment.getInstance().isOffline()){
    	title_title.setTextColor(Color.GRAY);} 
    else {
    	title_title.setTextColor(title_color);}
  }

 
  /**
   * 左按钮
   * @param imgValue int[]
   * @param btnStr String
   * @param click OnClickListener
   */
  public void setLeftButton(int[] imgValue, String btnStr,
                            View.OnClickListener click, int btnColor) {
    // Each call adds a new button, so calling it again stacks a second one instead of replacing
    // the first.
    setButtonArgs(imgValue, ALIGN_PARENT_LEFT, btnStr, click, btnColor);

  }

  /**
   * 右按钮
   * @param imgValue int[]
   * @param btnStr String
   * @param click OnClickListener
   */
  public void setRightButton(int[] imgValue, String btnStr,
                             View.OnClickListener click, int btnColor) {
    setButtonArgs(imgValue, ALIGN_PARENT_RIGHT, btnStr, click, btnColor);

  }

  /**
   * 设置按钮属性
   * @param imgValue int[]
   * @param layout_gravity int
   * @param btnStr String
   * @param click OnClickListener
   */
  private Button setButtonArgs(int[] imgValue, int layout_gravity, String btnStr,
                               View.OnClickListener click, int btnColor) {
    StateListDrawable stateListDrawable = new StateListDrawable();
    // imgValue needs at least two entries, [0] normal and [1] pressed, or this throws
    // ArrayIndexOutOfBoundsException; the negative state matches "not pressed".
    stateListDrawable.addState( new int[] { -android.R.attr.state_pressed},
                               getResources().getDrawable(imgValue[0]));
    stateListDrawable.addState( new int[] { android.R.attr.state_pressed},
                               getResources().getDrawable(imgValue[1]));
    Button title_btn = new Button(getContext());
    title_btn.setBackgroundDrawable(stateListDrawable);

    // A null label gives an image-only button, and btnColor is then ignored.
    if (btnStr != null) {
      title_btn.setPadding(0, 0, 0, 0);
      title_btn.setSingleLine();
      title_btn.setText(btnStr);
      title_btn.setTextSize(13);
      title_btn.setGravity(Gravity.CENTER);
      // btnColor must be a color state list resource id, not a color value.
      title_btn.setTextColor(getResources().
                             getColorStateList(btnColor));
    }
    title_btn.setOnClickListener(click);
    LayoutParams right_params = new LayoutParams(
        DensityUtil.dip2px(getContext(),55), LayoutParams.FILL_PARENT);
    
    
    right_params.addRule(layout_gravity);
    addView(title_btn, right_params);
    return title_btn;
  }
  public TextView getTitleView(){
	  // Null until setTitle has been called once.
	  return title_title;
  }

}
