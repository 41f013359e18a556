/*
 * Builds the shared upload form: it sets one layout, looks up the nine text fields, the label, row
 * and container views and the submit button, and wires each of the nine image buttons to
 * toUpImageActivity with its 1-based slot number. Subclasses call super.onCreate first, so every
 * view field is set before they use the getters; a getter called earlier returns null. The getters
 * hand out the live views themselves, so any change a subclass makes through them shows on screen
 * at once.
 */
package com.norvidor.treasureonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldazo.treasureonline.R;

/**
 * 上传宝贝的公共界面：宝贝名称、属性、描述、九个图片位和提交按钮。
 * 子类在 super.onCreate 之后用下面的 getter 隐藏或改写不需要的项。
 */
public class UploadBaseActivity extends BaseActivity {
	// 名称、直径、年代、材质、长度、宽度、厚度、重量、描述
	private EditText et1, et2, et3, et4, et5, et6, et7, et8, et9;
	/** 图片位 1..9 在 imageBtns 中的下标为 0..8 */
	private ImageButton[] imageBtns = new ImageButton[9];
	/**
	 * No label field is kept for numbers 1 and 7.
	 */
	private TextView tv2, tv3, tv4, tv5, tv6, tv8, tv9;
	private TextView tvhetianyu;
	// 直径、年代、材质、长度、宽度、厚度、重量、和田玉材质 各行
	private RelativeLayout rl2, rl3, rl4, rl5, rl6, rl7, rl8, rl9;
	/**
	 * These four containers are only looked up here; this class never changes their visibility or
	 * content, so subclasses reach them through the getters.
	 */
	private LinearLayout llib2, llib3, lltv2, lltv3;
	/**
	 * This class sets no click listener on the button, so submitting depends entirely on what a
	 * subclass attaches.
	 */
	private Button bt;

	/**
	 * Order matters: IMAGE_IDS[i] is the view id for slot i + 1, and the loop in onCreate takes
	 * each button's slot number from its position here.
	 */
	private static final int[] IMAGE_IDS = { R.id.upload_iv_1, R.id.upload_iv_2,
			R.id.upload_iv_3, R.id.upload_iv_4, R.id.upload_iv_5,
			R.id.upload_iv_6, R.id.upload_iv_7, R.id.upload_iv_8,
			R.id.upload_iv_9 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView has to come before the findViewById calls below; without it they would
		// all return null.
		setContentView(R.layout.activity_upload_base);
		et1 = (EditText) findViewById(R.id.upload_et_baobeiname);
		et2 = (EditText) findViewById(R.id.upload_et_zhijing);
		et3 = (EditText) findViewById(R.id.upload_et_niandai);
		et4 = (EditText) findViewById(R.id.upload_et_caizhi);
		et5 = (EditText) findViewById(R.id.upload_et_changdu);
		et6 = (EditText) findViewById(R.id.upload_et_kuandu);
		et7 = (EditText) findViewById(R.id.upload_et_houdu);
		et8 = (EditText) findViewById(R.id.upload_et_zhongliang);
		et9 = (EditText) findViewById(R.id.upload_et_miaoshu);
		tv2 = (TextView) findViewById(R.id.upload_tv_2);
		tv3 = (TextView) findViewById(R.id.upload_tv_3);
		tv4 = (TextView) findViewById(R.id.upload_tv_4);
		tv5 = (TextView) findViewById(R.id.upload_tv_5);
		tv6 = (TextView) findViewById(R.id.upload_tv_6);
		tv8 = (TextView) findViewById(R.id.upload_tv_8);
		tv9 = (TextView) findViewById(R.id.upload_tv_9);
		tvhetianyu = (TextView) findViewById(R.id.upload_tv_hetianyucaizhi);
		rl2 = (RelativeLayout) findViewById(R.id.upload_rl_zhijing);
		rl3 = (RelativeLayout) findViewById(R.id.upload_rl_niandai);
		rl4 = (RelativeLayout) findViewById(R.id.upload_rl_caizhi);
		rl5 = (RelativeLayout) findViewById(R.id.upload_rl_changdu);
		rl6 = (RelativeLayout) findViewById(R.id.upload_rl_kuandu);
		rl7 = (RelativeLayout) findViewById(R.id.upload_rl_houdu);
		rl8 = (RelativeLayout) findViewById(R.id.upload_rl_zhongliang);
		rl9 = (RelativeLayout) findViewById(R.id.upload_rl_hetianyucaizhi);
		llib2 = (LinearLayout) findViewById(R.id.upload_ll_iv2);
		llib3 = (LinearLayout) findViewById(R.id.upload_ll_iv3);
		lltv2 = (LinearLayout) findViewById(R.id.upload_ll_tv2);
		lltv3 = (LinearLayout) findViewById(R.id.upload_ll_tv3);
		bt = (Button) findViewById(R.id.upload_bt);
		// 点击图片位 n 打开选图（相册/相机），结果按图片位 n 通过 upImage 回传
		for (int i = 0; i < imageBtns.length; i++) {
			// Copied into a final local so each listener keeps its own slot; for i = 2 the third
			// button passes 3.
			final int slot = i + 1;
			imageBtns[i] = (ImageButton) findViewById(IMAGE_IDS[i]);
			// A subclass that later calls setOnClickListener on one of these buttons replaces this
			// listener, and with it the slot handling.
			imageBtns[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The slot passed is 1..9, not the array index, so the result for this button
					// comes back under the same 1-based number.
					toUpImageActivity(slot);
				}
			});
		}
	}

	/**
	 * The getters return the views, not snapshots of their text, so reading getText() at submit
	 * time gives the user's current input.
	 */
	public EditText getEt1() {
		return et1;
	}

	public EditText getEt2() {
		return et2;
	}

	public EditText getEt3() {
		return et3;
	}

	public EditText getEt4() {
		return et4;
	}

	public EditText getEt5() {
		return et5;
	}

	public EditText getEt6() {
		return et6;
	}

	public EditText getEt7() {
		return et7;
	}

	public EditText getEt8() {
		return et8;
	}

	public EditText getEt9() {
		return et9;
	}

	/**
	 * Returns the field array itself, so writing an element replaces the button that the matching
	 * getIb method returns.
	 */
	public ImageButton[] getImageBtns() {
		return imageBtns;
	}

	/**
	 * Each getIbN returns imageBtns[N - 1]; getIb1 is index 0 and getIb9 is index 8.
	 */
	public ImageButton getIb1() {
		return imageBtns[0];
	}

	public ImageButton getIb2() {
		return imageBtns[1];
	}

	public ImageButton getIb3() {
		return imageBtns[2];
	}

	public ImageButton getIb4() {
		return imageBtns[3];
	}

	public ImageButton getIb5() {
		return imageBtns[4];
	}

	public ImageButton getIb6() {
		return imageBtns[5];
	}

	public ImageButton getIb7() {
		return imageBtns[6];
	}

	public ImageButton getIb8() {
		return imageBtns[7];
	}

	public ImageButton getIb9() {
		return imageBtns[8];
	}

	public TextView getTv2() {
		return tv2;
	}

	public TextView getTv3() {
		return tv3;
	}

	public TextView getTv4() {
		return tv4;
	}

	public TextView getTv5() {
		return tv5;
	}

	public TextView getTv6() {
		return tv6;
	}

	public TextView getTv8() {
		return tv8;
	}

	public TextView getTv9() {
		return tv9;
	}

	public TextView getTvhetianyu() {
		return tvhetianyu;
	}

	/**
	 * rl2..rl8 share their number with et2..et8 (both taken from the same id suffix), while rl9 is
	 * upload_rl_hetianyucaizhi and goes with tvhetianyu.
	 */
	public RelativeLayout getRl2() {
		return rl2;
	}

	public RelativeLayout getRl3() {
		return rl3;
	}

	public RelativeLayout getRl4() {
		return rl4;
	}

	public RelativeLayout getRl5() {
		return rl5;
	}

	public RelativeLayout getRl6() {
		return rl6;
	}

	public RelativeLayout getRl7() {
		return rl7;
	}

	public RelativeLayout getRl8() {
		return rl8;
	}

	public RelativeLayout getRl9() {
		return rl9;
	}

	public LinearLayout getLlib2() {
		return llib2;
	}

	public LinearLayout getLlib3() {
		return llib3;
	}

	public LinearLayout getLltv2() {
		return lltv2;
	}

	public LinearLayout getLltv3() {
		return lltv3;
	}

	public Button getBt() {
		return bt;
	}
}
