/*
 * Layout holding one ImageView that shows a picture decoded from Base64 text and, when enabled,
 * opens a SwitchImageDialog on click. setValue keeps the raw value and refreshes the image;
 * getImageDialog hands back the dialog created by the latest click.
 */
package hd.muap.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hd.muap.pub.tools.BillTools;
import hd.muap.ui.bill.BillItem;

/**
 * 图片单据项（数据类型10）的控件：值为图片的Base64文本，点击选择图片来源（拍照/相册）
 */
public class AddPicLinearLayout extends LinearLayout implements View.OnClickListener {

	private BillItem billItem = null;
	private Object value = null;
	private ImageView imageView = null;
	/** 最近一次选择图片来源的对话框，图片返回时由它给出路径 */
	private SwitchImageDialog imageDialog = null;

	public AddPicLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setAdjustViewBounds(true);
		imageView.setMaxHeight(300);
		addView(imageView);
		setOnClickListener(this);
	}

	public void setBillItem(BillItem billItem) {
		this.billItem = billItem;
	}

	public void setValue(Object obj) {
		this.value = obj;
		Bitmap bitmap = null;
		if (!BillTools.isNull(obj)) {
			try {
				// Base64.decode throws IllegalArgumentException on bad input, caught below;
				// decodeByteArray returns null for bytes that are not an image, which also leaves
				// the view empty.
				byte[] bytes = Base64.decode(obj.toString(), Base64.DEFAULT);
				bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			} catch (IllegalArgumentException e) {
				// 不是Base64图片文本时不显示
			}
		}
		// A null bitmap clears any earlier picture, so an empty value blanks the view.
		imageView.setImageBitmap(bitmap);
	}

	public Object getValue() {
		return value;
	}

	public SwitchImageDialog getImageDialog() {
		return imageDialog;
	}

	@Override
	public void onClick(View v) {
		// 不可编辑时只显示图片
		if (isEnabled()) {
			// Each click replaces the stored dialog, so getImageDialog refers only to the latest
			// one.
			imageDialog = new SwitchImageDialog(getContext(), billItem);
			imageDialog.show();
		}
	}
}
