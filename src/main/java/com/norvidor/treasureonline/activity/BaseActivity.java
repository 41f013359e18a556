/*
 * Base activity for the app's screens, with shared title-bar, dialog, image-capture, upload and
 * list-request helpers. onCreate builds a custom action bar whose title, back and right-button
 * views subclasses then drive through the setters. Picking an image runs in stages: takePhoto or
 * toUpImageActivity starts the gallery, camera or crop activities, and onActivityResult sends the
 * result to the crop step, the image button or the static upImage callback, keyed by request codes
 * 1 to 4 and the index/imageIndex slot. uploadFile and uploadFileNew post multipart bodies and
 * report back to a Handler with NetMes.UP_IMAGE_RESPONSE or UP_IMAGE_FAIL. The remaining helpers
 * turn bean lists into Goods rows and validate paging arguments before calling HttpUtil.
 */
package com.norvidor.treasureonline.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.library.upimge.asyncimageloder.UpImageActivity;

import com.bugtags.library.Bugtags;
import com.norvidor.treasureonline.app.AppContext;
import com.norvidor.treasureonline.bean.BaoBeiListBean;
import com.norvidor.treasureonline.bean.BaoBeiZaiXianJianDingListBean;
import com.norvidor.treasureonline.bean.Cache;
import com.norvidor.treasureonline.bean.Goods;
import com.norvidor.treasureonline.bean.GoodsJianLou;
import com.norvidor.treasureonline.config.ConfigApp;
import com.norvidor.treasureonline.config.MyConfig;
import com.norvidor.treasureonline.config.NetMes;
import com.norvidor.treasureonline.net.interf.HttpUtil;
import com.norvidor.treasureonline.utils.NetUtil;
import com.norvidor.treasureonline.utils.RequestParams;
import com.norvidor.treasureonline.utils.ToastUtils;
import com.taldazo.treasureonline.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 所有的Activity基类
 */
public class BaseActivity extends Activity
{
	/**
	 * These views come from the custom action-bar layout and stay null until onCreate runs. A
	 * subclass must call super.onCreate before it uses settitleText, setBackClick or the
	 * right-button setters.
	 */
	private ActionBar actionBar;
	private RelativeLayout root;
	private TextView titleText;
	private RelativeLayout back;
	private TextView rightbutton;
	private RelativeLayout rightbuttonRL;

	/**
	 * Returns the array itself, not a copy, so a caller that writes into it changes it for every
	 * later caller.
	 */
	public int[] getImg()
	{
		return img;
	}

	public RelativeLayout getRoot()
	{
		return root;
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// Together with onPause and dispatchTouchEvent, this lets Bugtags see each resume, pause
		// and touch of every subclass without the subclass doing anything.
		Bugtags.onResume(BaseActivity.this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Bugtags.onPause(BaseActivity.this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// The event goes to Bugtags first, and normal dispatch then runs with its result returned
		// unchanged.
		Bugtags.onDispatchTouchEvent(BaseActivity.this, ev);
		return super.dispatchTouchEvent(ev);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// This needs a theme that has an action bar: getActionBar returns null otherwise, and the
		// next line would throw.
		actionBar = getActionBar();
		// With DISPLAY_SHOW_CUSTOM as the only flag, the standard title and home views are hidden
		// and only the inflated custom layout is shown.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBar.setCustomView(R.layout.activity_actionbar);
		root = (RelativeLayout) actionBar.getCustomView().findViewById(
				R.id.activity_action_bar_root);
		titleText = (TextView) actionBar.getCustomView().findViewById(
				R.id.activity_tv_title);
		back = (RelativeLayout) actionBar.getCustomView().findViewById(
				R.id.activity_tv_title_back);
		rightbutton = (TextView) actionBar.getCustomView().findViewById(
				R.id.activity_tv_rightbutton);
		rightbuttonRL = (RelativeLayout) actionBar.getCustomView()
				.findViewById(R.id.activity_rl_rightbutton);
		// By default the back area just finishes the activity. setBackClick replaces this listener
		// and does not chain to it.
		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	public TextView getRightbutton()
	{
		return rightbutton;
	}

	/**
	 * Replaces only the field, not the view in the bar. setRightButtonText writes to whatever this
	 * field holds at that moment.
	 */
	public void setRightbutton(TextView rightbutton)
	{
		this.rightbutton = rightbutton;
	}

	public RelativeLayout getRightbuttonRL()
	{
		return rightbuttonRL;
	}

	public void setRightbuttonRL(RelativeLayout rightbuttonRL)
	{
		this.rightbuttonRL = rightbuttonRL;
	}

	/**
	 * 子类设置标题
	 * 
	 * @param title
	 */
	public void settitleText(String title)
	{
		titleText.setText(title);
	}

	/**
	 * 设置返回按钮
	 * 
	 * @param onClickListener
	 */
	public void setBackClick(View.OnClickListener onClickListener)
	{
		back.setOnClickListener(onClickListener);
	}

	/**
	 * 设置右侧按钮事件
	 * 
	 * @param onClickListener
	 */
	public void setRightButtonClick(View.OnClickListener onClickListener)
	{
		rightbuttonRL.setOnClickListener(onClickListener);
	}

	/**
	 * 设置右侧标题
	 * 
	 * @param text
	 */
	public void setRightButtonText(String text)
	{
		// Both the container and the text view are made visible, so the text shows even if the
		// layout starts with either of them hidden.
		rightbuttonRL.setVisibility(View.VISIBLE);
		rightbutton.setVisibility(View.VISIBLE);
		rightbutton.setText(text);
	}

	// 父类使用
	private ImageButton ibBase;
	/**
	 * Camera output file for request code 4. toUpImageActivity creates it and onActivityResult
	 * reads it, and it holds only the most recent capture.
	 */
	private File imagFile;
	// 图片数组
	private int[] img =
	{ R.drawable.gpf, R.drawable.gpg, R.drawable.gph, R.drawable.gpi,
			R.drawable.gpj, R.drawable.gpk, R.drawable.gpl, R.drawable.gpm,
			R.drawable.gpn, R.drawable.gpo, R.drawable.gpq, R.drawable.gpr };
	// byte数组
	private byte[] imageBuffBase = null;

	public ImageButton getIbBase()
	{
		return ibBase;
	}

	/**
	 * PNG bytes of the last picture handled by setPicToView, or null before any picture. Each new
	 * picture replaces the previous bytes.
	 */
	public byte[] getImageBuffBase()
	{
		return imageBuffBase;
	}

	// 图片名称
	private String[] strImagUrls =
	{ null, null, null, null, null, null, null, null, null };

	/**
	 * There are nine slots. setPicToView stores the marker "reqCode:" plus the slot number, so
	 * slot 3 holds "reqCode:3". An index of 9 or more throws ArrayIndexOutOfBoundsException when
	 * stored.
	 */
	public String[] getStrImagUrls()
	{
		return strImagUrls;
	}

	// 图片序号
	public int getIndex()
	{
		return index;
	}
	/**
	 * The target slot for the next cropped picture. The two setIbBase…(ImageButton, int) methods
	 * set it, and it serves both as the strImagUrls index and as the argument to
	 * upImage.sendUpMessage.
	 */
	private int index = 0;
	
	/**
	 * 显示refresh按钮对话框
	 * @param handler 用于定时刷新
	 */
	public void showIvRequest(final Handler handler)
	{
		// Shows a dialog that cannot be cancelled, and starts a ticker that feeds the given
		// handler until the activity finishes.
		View view = LayoutInflater.from(this).inflate(
				R.layout.lay_alertdialog_net, null);
		ImageView ivImg = (ImageView) view
				.findViewById(R.id.lay_alertdialog_net_iv);

		// The dialog's ImageView is stored in the static Cache.ivFresh, so code outside this
		// method can reach it while the dialog is up.
		Cache.ivFresh = ivImg;

		// Messages are sent from this background thread, so the handler runs them on its own
		// looper's thread, not on this one.
		new Thread()
		{

			private int i = 0;

			public void run()
			{
				// Posts what 7 every 300 ms, with arg1 counting up 0, 1, 2… for the handler, until
				// the activity finishes. An interrupt is caught and the loop goes on.
				while (!isFinishing())
				{
					try
					{
						Thread.sleep(300);
					} catch (InterruptedException e)
					{
						e.printStackTrace();
					}
					Message message = Message.obtain();
					message.what = 7;
					message.arg1 = i++;
					handler.sendMessage(message);

				}
			};
		}.start();
		
		// The dialog cannot be cancelled, so Back does not dismiss it. Only 关闭 leaves, and it
		// finishes the activity, which also makes isFinishing true and stops the ticker loop.
		new AlertDialog.Builder(this).setView(view).setCancelable(false)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finish();
					}
					
					
				}).create().show();        
	}

	/**
	 * Shared by showXQDialogNet, showXQDialog and showServerAlertDialog. Each of them overwrites
	 * it, so the close methods dismiss only the most recently shown dialog.
	 */
	private AlertDialog dialog = null;
	/**
	 * Shared by showDialog and dialogShow, and dismissed by either closeDialog or dialogColse,
	 * which do the same thing.
	 */
	private AlertDialog alertDialog = null;

	@SuppressWarnings("deprecation")
	public void showDialog()
	{

		// The guard stops a second copy from stacking on top of one that is already showing. When
		// the old one was dismissed, a fresh dialog is built.
		if (alertDialog == null || !alertDialog.isShowing())
		{
			WindowManager m = getWindowManager();
			Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater layoutInflater = LayoutInflater.from(this);
			builder.setView(layoutInflater.inflate(
					R.layout.lay_alert_show_new, null));
			alertDialog = builder.create();
			alertDialog.getWindow().setGravity(Gravity.CENTER);
			alertDialog.setCancelable(false);
			alertDialog.show();
			android.view.WindowManager.LayoutParams lp = alertDialog
					.getWindow().getAttributes();
			lp.width = 350; // 设置宽度
			lp.height = 350; // 设置高度

			// These two lines override the fixed 350 values with half the screen. For example, a
			// 1080×1920 display gives a 540×960 dialog.
			lp.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
			lp.width = (int) (d.getWidth() * 0.5); // 宽度设置为屏幕宽度的0.5
			// The attributes are applied after show(), when the dialog window exists and already
			// holds the inflated layout.
			alertDialog.getWindow().setAttributes(lp);
		}

	}

	public void closeDialog()
	{
		// Safe to call when nothing was ever shown: the null and isShowing checks turn it into a
		// no-op.
		if (alertDialog != null && alertDialog.isShowing())
		{
			alertDialog.dismiss();
		}
	}
	
	
	/**
	 * 网络检查对话框
	 */
	public void showXQDialogNet()
	{
		View view = LayoutInflater.from(this).inflate(
				R.layout.lay_alertdialog_net_1, null);
		ImageView ivImg = (ImageView) view
				.findViewById(R.id.lay_alertdialog_net_iv);
		TextView textView = (TextView) view
				.findViewById(R.id.lay_alertdialog_net_tv);
		// The text is the same net_check string that the jlt* request helpers show as a toast when
		// there is no connection.
		textView.setText(getResources().getString(R.string.net_check));
		// Assigning to the shared dialog field means closeXQDialogNet or closeXQDialog can later
		// dismiss this dialog. A dialog shown earlier loses its reference.
		dialog = new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{

						// Closing this dialog ends the whole screen, not just the dialog.
						BaseActivity.this.finish();

					}

				}).setCancelable(false).create();

		dialog.show();
	}

	public void closeXQDialogNet()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	public void showXQDialog()
	{

		View view = LayoutInflater.from(this).inflate(
				R.layout.lay_alertdialog_net_1, null);

		TextView textView = (TextView) view
				.findViewById(R.id.lay_alertdialog_net_tv);
		// Uses the same layout as the network dialog but a different text, str_info_wait.
		textView.setText(getResources().getString(R.string.str_info_wait));
		ImageView ivImg = (ImageView) view
				.findViewById(R.id.lay_alertdialog_net_iv);
		
		dialog = new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						BaseActivity.this.finish();
					}

				}).setCancelable(false).create();

		dialog.show();

	}
	/**
	 * 服务器异常对话框
	 */
	public void showServerAlertDialog()
	{
		View view = LayoutInflater.from(this).inflate(
				R.layout.lay_alertdialog_net_1, null);
		ProgressBar progressBar = (ProgressBar) view
				.findViewById(R.id.progressBar2);
		// Only this variant hides the layout's progress bar, so the server-error dialog shows no
		// spinner.
		progressBar.setVisibility(View.GONE);
		TextView textView = (TextView) view
				.findViewById(R.id.lay_alertdialog_net_tv);
		textView.setText(getResources().getString(
				R.string.str_info_server_exception));
		ImageView ivImg = (ImageView) view
				.findViewById(R.id.lay_alertdialog_net_iv);
		dialog = new AlertDialog.Builder(this).setView(view)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						BaseActivity.this.finish();
					}

				}).setCancelable(false).create();
		dialog.show();
	}

	/**
	 * Behaves the same as closeXQDialogNet, because all three dialog builders store into the one
	 * dialog field.
	 */
	public void closeXQDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	public void dialogShow()
	{

		// Unlike showDialog, this has no isShowing guard: each call builds a new dialog and
		// overwrites alertDialog, so an earlier one still on screen can no longer be closed
		// through the field.
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		builder.setView(layoutInflater.inflate(R.layout.lay_alert_show_new,
				null));
		alertDialog = builder.create();
		alertDialog.getWindow().setGravity(Gravity.CENTER);
		alertDialog.setCancelable(false);
		alertDialog.show();
		android.view.WindowManager.LayoutParams lp = alertDialog.getWindow()
				.getAttributes();
		lp.width = 350; // 设置宽度
		lp.height = 350; // 设置高度

		// Same sizing as showDialog: half the screen height and half the screen width.
		lp.height = (int) (d.getHeight() * 0.5); // 高度设置为屏幕的0.5
		lp.width = (int) (d.getWidth() * 0.5); // 宽度设置为屏幕宽度的0.5
		alertDialog.getWindow().setAttributes(lp);
	}

	public void dialogColse()
	{
		if (alertDialog != null && alertDialog.isShowing())
		{
			alertDialog.dismiss();
		}
	}

	// 父类所有方框设置监听

	public void setIbBaseAndClickListener(ImageButton ibBase, final int pos)
	{
		// Records the slot and button, installs a click listener that opens the gallery/camera
		// chooser, and then triggers it at once.
		System.out
				.println("public void setIbBaseAndClickListener(ImageButton ibBase, final int pos)");

		index = pos;
		this.ibBase = ibBase;

		this.ibBase.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				takePhoto();
			}
		});

		// performClick runs the listener right away, so calling this method opens the chooser
		// immediately, without waiting for a user tap.
		this.ibBase.performClick();

	}
	/**
	 * Static, so it is shared by every activity instance. It is set before the camera launches and
	 * read in onActivityResult case 4, possibly after this activity has been recreated.
	 */
	public static int imageIndex = 1;
	
	public int getImageIndex()
	{
		return imageIndex;
	}

	public void setImageIndex(int imageIndex)
	{
		BaseActivity.imageIndex = imageIndex;
	}
	
	/**
	 * Album opens UpImageActivity with a plain startActivity, so no result comes back here. Camera
	 * saves to a new file and returns through request code 4.
	 */
	public void toUpImageActivity(int index)
	{
		setImageIndex(index);
		System.out.println("public void toUpImageActivity(int index)");
		new AlertDialog.Builder(this).setTitle("请选择")
				.setNegativeButton("相册", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						Intent intent = new Intent(BaseActivity.this,
								UpImageActivity.class);
						startActivity(intent);
					}
				}).setPositiveButton("相机", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						String status = Environment.getExternalStorageState();

						// The camera path needs mounted external storage because the output file
						// lives there. Otherwise only a toast is shown.
						if (status.equals(Environment.MEDIA_MOUNTED))
						{
							// 建立Intent，用于打开摄像头
							Intent getImageByCamera = new Intent(
									"android.media.action.IMAGE_CAPTURE");

							File dir = new File(
									Environment.getExternalStorageDirectory(),
									ConfigApp.TEMP_IMAGE);
							// 判断是否存在
							if (!dir.isDirectory() && !dir.exists())
							{
								dir.mkdirs();
							}

							// A millisecond timestamp gives each capture its own file name, so
							// earlier captures are not overwritten.
							imagFile = new File(dir, "/"
									+ System.currentTimeMillis() + ".jpg");
							if (!imagFile.isDirectory() && !imagFile.exists())
							{
								try
								{
									// 创建文件
									imagFile.createNewFile();
								} catch (IOException e)
								{
									e.printStackTrace();
								}
							}
							// EXTRA_OUTPUT tells the camera to write the full image to this file.
							// Case 4 of onActivityResult therefore relies on imagFile, not on the
							// returned Intent.
							getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(imagFile));

							startActivityForResult(getImageByCamera, 4);

						} else
						{
							Toast.makeText(getApplicationContext(), "请确认已经插入SD卡",
									Toast.LENGTH_LONG).show();
						}
					}
				}).show();
	}

	/**
	 * Same steps as setIbBaseAndClickListener(ImageButton, int): store the slot and button, attach
	 * takePhoto, and fire it immediately.
	 */
	public void setIbBaseAndUserClickListener(ImageButton ibBase, final int pos)
	{
		System.out
				.println("public void setIbBaseAndUserClickListener(ImageButton ibBase, final int pos)");
		index = pos;
		this.ibBase = ibBase;

		this.ibBase.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				takePhoto();
			}
		});

		this.ibBase.performClick();
	}

	/**
	 * Looks the button up by view id and attaches takePhoto without firing it. index is left as it
	 * was, so the slot from an earlier call still applies.
	 */
	public void setIbBaseAndClickListener(int id)
	{
		System.out.println("public void setIbBaseAndClickListener(int id)");

		ibBase = (ImageButton) findViewById(id);
		ibBase.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				takePhoto();
			}
		});
	}

	/**
	 * Lets a subclass replace or clear the buffer that setPicToView otherwise fills.
	 */
	public void setImageBuffBase(byte[] imageBuffBase)
	{
		this.imageBuffBase = imageBuffBase;
	}

	public void takePhoto()
	{
		new AlertDialog.Builder(this).setTitle("请选择")
				.setNegativeButton("相册", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// 从相册中获取
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						System.out.println("相册");
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 1);
					}
				}).setPositiveButton("相机", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// 建立Intent，用于打开摄像头
						Intent getImageByCamera = new Intent(
								"android.media.action.IMAGE_CAPTURE");

						File dir = new File(
								Environment.getExternalStorageDirectory(),
								ConfigApp.TEMP_IMAGE);
						// 判断是否存在
						if (!dir.isDirectory() && !dir.exists())
						{
							dir.mkdirs();
						}

						// A fixed name, so each camera shot overwrites the previous
						// temp_photo.jpg. onActivityResult case 2 reopens this same file name.
						File file = new File(dir, "/temp_photo.jpg");
						if (!file.isDirectory() && !file.exists())
						{
							try
							{
								// 创建文件
								file.createNewFile();
							} catch (IOException e)
							{
								e.printStackTrace();
							}
						}
						getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(file));

						// Request code 2 leads to startPhotoZoom, then to crop request 3, then to
						// setPicToView.
						startActivityForResult(getImageByCamera, 2);
					}
				}).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Codes 1 (gallery) and 2 (camera) both lead to the crop step, code 3 (crop result)
		// updates the button, and code 4 (camera from toUpImageActivity) hands the file path to
		// upImage. Unknown codes fall through to super.
		switch (requestCode)
		{
			case 1:
				System.out.println("相册1");

				// data is null when the user backs out of the picker, and then nothing happens.
				if (data != null)
				{
					startPhotoZoom(data.getData());
					System.out.println("相册2");
				}
				break;
			case 2:
				System.out.println("相机1");
				// Only resultCode is checked because the camera wrote to the EXTRA_OUTPUT file.
				// The photo is re-read from the temp path, not from data.
				if (resultCode == RESULT_OK)
				{
					File temp = new File(Environment
							.getExternalStorageDirectory()
							+ ConfigApp.TEMP_IMAGE + "/temp_photo.jpg");
					startPhotoZoom(Uri.fromFile(temp));
					System.out.println("相机3");
				}
				break;
			case 3:
				if (data != null)
				{
					// A null data, as when the crop is cancelled, leaves the button and buffers
					// unchanged.
					setPicToView(data);
				}
				break;

			case 4:
				System.out.println("相机2-resultCode:" + resultCode);
				if (resultCode == RESULT_OK)
				{
					if (imagFile != null)
					{
						System.out.println("拍摄成功：" + imagFile.toString());
						// upImage is called without a null check, so it must be assigned before a
						// camera result arrives. The slot comes from the static imageIndex.
						upImage.sendUpMessage(getImageIndex(),imagFile.toString());
					}
				}else
				{
					System.out.println("拍摄失败：");
				}
				break;
			default:
				break;
		}
		// Calling super after handling lets the framework forward results to fragments or other
		// handlers as usual.
		super.onActivityResult(requestCode, resultCode, data);
	}

	protected String getAbsoluteImagePath(Uri uri)
	{
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		// managedQuery ties the cursor's lifetime to this activity, which is why the cursor is
		// never closed here.
		Cursor cursor = managedQuery(uri, proj, // Which columns to return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null); // Order-by clause

		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();

		return "file://" + cursor.getString(column_index);
	}

	private Bitmap photo = null;

	private void showDrawable(Uri uri)
	{
		System.out.println("showDrawable(Uri uri)");
		photo = AppContext
				.getInstance()
				.getIvLoader()
				.loadImageSync(uri.toString(),
						AppContext.getInstance().getImageSet().getOptions());

		if (photo != null)
		{
			System.out.println("is not null");
		} else
		{
			System.out.println("is null");
		}

		Drawable drawable = new BitmapDrawable(photo);

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 60, stream);

		imageBuffBase = stream.toByteArray();

		if (imageBuffBase == null)
		{
			System.out.println("数据为空");
		} else
		{
			System.out.println("不为空");
		}

		ibBase.setBackgroundDrawable(drawable);

		String filename = "reqCode:" + index;
		strImagUrls[index] = filename;

		upImage.sendUpMessage(index);
	}

	/**
	 * Reads the cropped bitmap from the "data" extra that startPhotoZoom asked for with
	 * return-data, and uses it for the button background, the PNG buffer and the upload signal.
	 */
	private void setPicToView(Intent picdata)
	{
		System.out.println("setPicToView(Intent picdata");
		Bundle extras = picdata.getExtras();
		// Without extras there is no bitmap, so nothing is updated.
		if (extras != null)
		{
			photo = extras.getParcelable("data");
			Drawable drawable = new BitmapDrawable(photo);
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// PNG is lossless, so the quality argument of 100 has no effect on the bytes written.
			photo.compress(Bitmap.CompressFormat.PNG, 100, stream);

			imageBuffBase = stream.toByteArray();
			
			if (imageBuffBase == null)
			{
				System.out.println("数据为空");
			} else
			{
				System.out.println("不为空");
			}

			ibBase.setBackgroundDrawable(drawable);

			String filename = "reqCode:" + index;
			// The marker and the signal both use index, the slot chosen by the last
			// setIbBase…(ImageButton, int) call.
			strImagUrls[index] = filename;

			// The single-argument callback passes only the slot. The receiver must read the image
			// through getImageBuffBase.
			upImage.sendUpMessage(index);

		}
	}

	private void startPhotoZoom(Uri uri)
	{
		System.out.println("相机2");
		// A crop activity that honours this action returns its result under request code 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// "crop" set to "true" asks the cropping activity to show its crop box.
		intent.putExtra("crop", "true");
		// setPicToView reads the cropped bitmap from the "data" extra.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Static, so one listener is shared by all instances and outlives any single activity. Whoever
	 * assigns it last receives every upload signal.
	 */
	public static UpImage upImage;

	/**
	 * The two callbacks serve two paths: sendUpMessage(index) after a crop, with the bytes in
	 * imageBuffBase, and sendUpMessage(index, path) after a camera capture to a file.
	 */
	public interface UpImage
	{
		@Deprecated
		public void sendUpMessage(int index);
		
		public void sendUpMessage(int index,String imagePath);
	}

	public class Myhandler extends Handler
	{
		private final byte[] buff;
		private String imgName;

		public Myhandler(byte[] buff, String imgName)
		{
			this.buff = buff;
			this.imgName = imgName;
		}

		@Override
		public void handleMessage(Message msg)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
				}
			}).start();
		}
	}

	/**
	 * Sends buf as a multipart POST to NetMes.URL_UP_IMAGE. This is blocking network I/O, so it
	 * must run off the main thread. The outcome reaches handler as one message whose arg1 is
	 * index.
	 */
	public void uploadFile(byte[] buf, Handler handler, String image_type,
			int index)
	{
		System.out
				.println("uploadFile(byte[] buf, Handler handler, String image_t");
		// A random UUID serves as the boundary, so it is unlikely to appear inside the image bytes
		// and end the part early.
		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		try
		{
			String PREFIX = "--";
			String LINE_END = "\r\n";
			String CONTENT_TYPE = "multipart/form-data";

			RequestParams params = new RequestParams();
			params.put("goods_type", image_type);

			// goods_type travels in the query string, not as a form field, so the body carries
			// only the one file part.
			String strUrl = NetMes.URL_UP_IMAGE + params.toUrlString();
			System.out.println("strUrl:" + strUrl);
			URL url = new URL(strUrl);

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);// 允许输入
			con.setDoOutput(true);// 允许输出
			con.setUseCaches(false);// 不允许使用缓存
			@SuppressWarnings("unused")
			long time = System.currentTimeMillis();
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("connection", "keep-alive");// 维持长连接
			// The same BOUNDARY must appear in this header and in every delimiter written below,
			// or the server cannot split the body.
			con.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);
			con.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows;U;Windows NT 6.1;zh-CN;rv:1.9.2.6)");
			InputStream fStream = new ByteArrayInputStream(buf);
			// 把一切数据内容都写入数据流中
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			StringBuffer sb = null;
			/* 以下是用于上传参数 */
			sb = new StringBuffer();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			/**
			 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀名的 比如:abc.png
			 */
			String img_name = "aaa.jpg";

			// The part is named "file" with a fixed filename of aaa.jpg. The upload is matched by
			// that field name, whatever the real content is.
			sb.append("Content-Disposition:form-data;name=\"file\";filename=\""
					+ img_name + "\"" + LINE_END);
			sb.append("Content-Type:application/octet-stream;charset=" + "UTF-8"
					+ LINE_END);
			// A blank line, which is the second CRLF, ends the part headers. The raw bytes follow
			// right after it.
			sb.append(LINE_END);
			ds.write(sb.toString().getBytes());

			/* 设置每次写入1024bytes */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/* 从数据读取至缓冲区 */
			while ((length = fStream.read(buffer)) != -1)
			{
				/* 将资料写入DataOutputStream中 */
				ds.write(buffer, 0, length);
			}
			fStream.close();
			// The final body is "--B", CRLF, headers, CRLF, the bytes, CRLF, then "--B--" and a
			// CRLF, where B is the boundary. The two extra dashes mark the last part.
			ds.write(LINE_END.getBytes());

			/* 写上结尾标识 */
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			ds.write(end_data);
			ds.flush();
			/* 取得Response内容 */
			InputStream is = con.getInputStream();
			@SuppressWarnings("unused")
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1)
			{
				// Each byte is kept as a char from 0 to 255, so the buffer is the raw response
				// bytes with no decoding yet.
				b.append((char) ch);
			}

			time = System.currentTimeMillis();
			System.out.println("res:" + new String(b));
			// Encoding back to ISO-8859-1 restores the exact original bytes, which are then
			// decoded as UTF-8. Chinese text in the JSON therefore comes out correctly.
			JSONObject obj = new JSONObject(new String(new String(b)
					.getBytes("iso_8859-1"), "UTF-8"));

			// On success: what is UP_IMAGE_RESPONSE, obj is the parsed JSONObject, and arg1 is the
			// slot index.
			Message message = new Message();
			message.what = NetMes.UP_IMAGE_RESPONSE;
			message.obj = obj;
			message.arg1 = index;
			handler.sendMessage(message);
			ds.close();
		} catch (Exception e)
		{
			e.printStackTrace();
			@SuppressWarnings("unused")
			JSONObject obj = new JSONObject();
			Message message = new Message();
			message.what = NetMes.UP_IMAGE_FAIL;
			message.obj = e.toString();
			message.arg1 = index;
			handler.sendMessage(message);
			Log.i(MyConfig.LOG_UP_IMAGE, "上传失败");
		}
	}

	/**
	 * Re-encodes file into temp_img.jpg through transImage and uploads that copy, with
	 * image_position added to the query. It blocks like uploadFile and reports with the same
	 * message codes.
	 */
	public void uploadFileNew(File file, Handler handler, String image_type,
			int index)
	{
		System.out
				.println("jinru uploadFileNew(File file, Handler handler, String image_type");
		File dir = new File(Environment.getExternalStorageDirectory(),
				ConfigApp.TEMP_IMAGE);
		// mkdirs just returns false if the directory already exists, so calling it without a check
		// is harmless.
		dir.mkdirs();
		// Every call uses this same fixed file, so overlapping calls would write into one
		// temp_img.jpg. Calls must not run at the same time.
		File imagFile = new File(dir, "/temp_img.jpg");
		if (!imagFile.isDirectory() && !imagFile.exists())
		{
			try
			{
				// 创建文件
				imagFile.createNewFile();
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		System.out.println("file:" + file.toString());
		System.out.println("imagFile:" + imagFile.toString());

		// width and height are passed as 0. If file does not exist, transImage writes nothing, and
		// the upload sends whatever temp_img.jpg already holds.
		transImage(file.toString(), imagFile.toString(), 0, 0, 50);

		String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
		String PREFIX = "--", LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data"; // 内容类型
		try
		{
			RequestParams params = new RequestParams();
			params.put("goods_type", image_type);
			// index goes to the server as image_position and also comes back in arg1, so the reply
			// can be matched to its slot.
			params.put("image_position", index + "");

			String strUrl = NetMes.URL_UP_IMAGE + params.toUrlString();
			System.out.println("strUrl:" + strUrl);

			URL url = new URL(strUrl);

			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);// 允许输入
			con.setDoOutput(true);// 允许输出
			con.setUseCaches(false);// 不允许使用缓存
			@SuppressWarnings("unused")
			long time = System.currentTimeMillis();
			con.setRequestMethod("POST");
			con.setRequestProperty("Charset", "UTF-8");
			con.setRequestProperty("connection", "keep-alive");// 维持长连接
			con.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);
			con.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 (Windows;U;Windows NT 6.1;zh-CN;rv:1.9.2.6)");

			// Reads the compressed copy, not the caller's original file.
			FileInputStream fis = new FileInputStream(imagFile);

			// 把一切数据内容都写入数据流中
			DataOutputStream ds = new DataOutputStream(con.getOutputStream());
			StringBuffer sb = null;
			/* 以下是用于上传参数 */
			sb = new StringBuffer();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			/**
			 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件 filename是文件的名字，包含后缀名的 比如:abc.png
			 */
			String img_name = "aaa.jpg";

			sb.append("Content-Disposition:form-data;name=\"file\";filename=\""
					+ img_name + "\"" + LINE_END);
			sb.append("Content-Type:application/octet-stream;charset=" + "UTF-8"
					+ LINE_END);
			sb.append(LINE_END);
			ds.write(sb.toString().getBytes());

			/* 设置每次写入1024bytes */
			int bufferSize = 1024;
			byte[] buffer = new byte[bufferSize];
			int length = -1;
			/* 从文件读取数据至缓冲区 */
			while ((length = fis.read(buffer)) != -1)
			{
				/* 将资料写入DataOutputStream中 */
				ds.write(buffer, 0, length);
			}
			fis.close();
			ds.write(LINE_END.getBytes());

			/* 写上结尾标识 */
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			ds.write(end_data);
			ds.flush();
			/* 取得Response内容 */
			InputStream is = con.getInputStream();
			@SuppressWarnings("unused")
			int ch;
			StringBuffer b = new StringBuffer();
			while ((ch = is.read()) != -1)
			{
				b.append((char) ch);
			}

			time = System.currentTimeMillis();
			System.out.println("res:" + new String(b));
			// Same ISO-8859-1 round trip as in uploadFile, to decode the raw response bytes as
			// UTF-8.
			JSONObject obj = new JSONObject(new String(new String(b)
					.getBytes("iso_8859-1"), "UTF-8"));

			Message message = new Message();
			message.what = NetMes.UP_IMAGE_RESPONSE;
			message.obj = obj;
			message.arg1 = index;
			handler.sendMessage(message);
			ds.close();
		} catch (Exception e)
		{
			e.printStackTrace();
			@SuppressWarnings("unused")
			JSONObject obj = new JSONObject();
			// Failure message, built the same way as in uploadFile.
			Message message = new Message();
			message.what = NetMes.UP_IMAGE_FAIL;
			message.obj = e.toString();
			message.arg1 = index;
			handler.sendMessage(message);
			Log.i(MyConfig.LOG_UP_IMAGE, "上传失败");
			System.out.println("Exception:" + e.toString());
		}
	}

	/**
	 * 拍照图片压缩
	 * @param fromFile
	 * @param toFile
	 * @param width
	 * @param height
	 * @param quality
	 */
	public void transImage(String fromFile, String toFile, int width,
			int height, int quality)
	{
		// Decodes fromFile at half resolution and writes it to toFile as JPEG. The quality comes
		// from a table keyed on the source size in whole megabytes.
		System.out
				.println("进入transImage(String fromFile, String toFile, int width,");
		try
		{
			// 读取图片文件路径
			File file = new File(fromFile);// 取得图片读取路径
			// 判断文件是否存在
			if (!file.isDirectory() && !file.exists())
			{
				System.out.println("图片路径不存在！");
			} else
			{

				long length = file.length(); // 拍摄图片大小
				System.out.println("压缩前-字节长度length:" + length);

				BitmapFactory.Options opts = new BitmapFactory.Options();
				// A 100 KB scratch buffer for the decoder, used instead of letting it allocate its
				// own temporary storage.
				opts.inTempStorage = new byte[100 * 1024];
				opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
				opts.inPurgeable = true;
				opts.inPurgeable = true;
				// An inSampleSize of 2 halves each side. For example, a 4000×3000 photo decodes as
				// 2000×1500, a quarter of the pixels.
				opts.inSampleSize = 2;
				opts.inInputShareable = true;
				// 读取资源
				Bitmap bitmap = BitmapFactory.decodeFile(fromFile, opts);
				File myCaptureFile = new File(toFile);
				FileOutputStream out = new FileOutputStream(myCaptureFile);
				Boolean flag = false;

				// The cast applies to length before the divisions, giving whole megabytes. For
				// example, 5,500,000 bytes → 5,500,000/1024/1024 = 5, which selects quality 92.
				int imgQuaty = (int) length / 1024 / 1024;
				System.out.println("imgQuaty:" + imgQuaty);
				// Quality by size: 6 MB and over → 80, 5 → 92, 4 → 93, and 3 down to 0 → 80.
				if (imgQuaty >= 10)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("10");
				} else if (imgQuaty >= 9)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("9");
				} else if (imgQuaty >= 8)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("8");
				} else if (imgQuaty >= 7)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("7");
				} else if (imgQuaty >= 6)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("6");
				} else if (imgQuaty >= 5)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 92, out);
					System.out.println("5");
				} else if (imgQuaty >= 4)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 93, out);
					System.out.println("4");
				} else if (imgQuaty >= 3)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("3");
				} else if (imgQuaty >= 2)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("2");
				} else if (imgQuaty >= 1)
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					System.out.println("1");
				} else
				{
					flag = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				}

				// compress returns false if the encoder failed. In that case the output file may
				// be empty or partial.
				if (flag)
				{
					out.flush();
					out.close();
					System.out.println("压缩后-字节长度length:"
							+ myCaptureFile.length());
				}
				// Recycling frees the pixel memory now instead of waiting for garbage collection,
				// since the decoded bitmap can be large.
				if (!bitmap.isRecycled())
				{
					// 回收空间
					bitmap.recycle();
				}
			}
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Maps each bean to a Goods row: the first image URL or "" if there is none, the name and
	 * detail with localized label prefixes, and the true/false counts, assess price and id. A null
	 * list gives an empty result.
	 */
	protected List<Goods> getShaiBaoListData(
			ArrayList<BaoBeiListBean> baoBeiList)
	{

		ArrayList<Goods> listTemp = new ArrayList<Goods>();

		if (baoBeiList != null)
		{
			for (int i = 0; baoBeiList != null && i < baoBeiList.size(); i++)
			{
				String url = "";
				// When the image list is null or empty, url stays "", so every row still gets a
				// non-null URL.
				if (baoBeiList.get(i).getGoods_images() != null
						&& baoBeiList.get(i).getGoods_images().size() != 0)
				{
					url = baoBeiList.get(i).getGoods_images()
							.get(0).getImageUrl();
				}

				Goods goods = new Goods(url,
						getResources().getString(
								R.string.info_bao_bei_ming_cheng)
								+ baoBeiList.get(i).getGoods_name(),
						getResources().getString(
								R.string.info_bao_bei_miao_shu)
								+ baoBeiList.get(i).getGoods_detail(),
						baoBeiList.get(i).getGoods_true_count(), baoBeiList
								.get(i).getGoods_false_count(), baoBeiList
								.get(i).getGoods_assess_price(), null, null,
						baoBeiList.get(i).getGoods_id());
				listTemp.add(goods);
			}
			// The caller's list is emptied after the copy, so the beans are gone once they have
			// been converted.
			baoBeiList.clear();
		}
		return listTemp;
	}

	/**
	 * Same mapping as the one-argument form, plus price and type. order_status is copied only when
	 * flag is true.
	 */
	protected List<Goods> getShaiBaoListData(
			ArrayList<BaoBeiListBean> baoBeiList, boolean flag)
	{

		ArrayList<Goods> listTemp = new ArrayList<Goods>();

		if (baoBeiList != null)
		{
			for (int i = 0; baoBeiList != null && i < baoBeiList.size(); i++)
			{
				String url = "";
				if (baoBeiList.get(i).getGoods_images() != null
						&& baoBeiList.get(i).getGoods_images().size() != 0)
				{
					url = baoBeiList.get(i).getGoods_images()
							.get(0).getImageUrl();
				}

				Goods goods = new Goods(url,
						getResources().getString(
								R.string.info_bao_bei_ming_cheng)
								+ baoBeiList.get(i).getGoods_name(),
						getResources().getString(
								R.string.info_bao_bei_miao_shu)
								+ baoBeiList.get(i).getGoods_detail(),
						baoBeiList.get(i).getGoods_true_count(), baoBeiList
								.get(i).getGoods_false_count(), baoBeiList
								.get(i).getGoods_assess_price(), null, null,
						baoBeiList.get(i).getGoods_id());
				goods.setGoods_price(baoBeiList.get(i).getGoods_price());
				goods.setGoods_type(baoBeiList.get(i).getGoods_type());
				if (flag)
				{
					goods.setOrder_status(baoBeiList.get(i).getOrder_status());
				}
				listTemp.add(goods);
			}
			baoBeiList.clear();
		}
		return listTemp;
	}

	/**
	 * For online-appraisal beans, the constructor's goods-type and assess-result slots are filled
	 * instead of being left null as in getShaiBaoListData.
	 */
	protected List<Goods> getShaiBaoListDataZaiXianNorviDor(
			ArrayList<BaoBeiZaiXianJianDingListBean> baoBeiList)
	{

		ArrayList<Goods> listTemp = new ArrayList<Goods>();

		if (baoBeiList != null)
		{
			for (int i = 0; baoBeiList != null && i < baoBeiList.size(); i++)
			{
				String url = "";
				if (baoBeiList.get(i).getGoods_images() != null
						&& baoBeiList.get(i).getGoods_images().size() != 0)
				{
					url = baoBeiList.get(i).getGoods_images()
							.get(0).getImageUrl();
				}

				Goods goods = new Goods(url,
						getResources().getString(
								R.string.info_bao_bei_ming_cheng)
								+ baoBeiList.get(i).getGoods_name(),
						getResources().getString(
								R.string.info_bao_bei_miao_shu)
								+ baoBeiList.get(i).getGoods_detail(),
						baoBeiList.get(i).getGoods_true_count(), baoBeiList
								.get(i).getGoods_false_count(), baoBeiList
								.get(i).getGoods_assess_price(), baoBeiList
								.get(i).getGoods_type(), baoBeiList.get(i)
								.getGoods_assess_result(), baoBeiList.get(i)
								.getGoods_id());
				listTemp.add(goods);
			}
			baoBeiList.clear();
		}
		return listTemp;
	}

	/**
	 * Same as the one-argument form, which already sets the type in the constructor. setGoods_type
	 * stores the same value again, and flag is not read.
	 */
	protected List<Goods> getShaiBaoListDataZaiXianNorviDor(
			ArrayList<BaoBeiZaiXianJianDingListBean> baoBeiList, boolean flag)
	{

		ArrayList<Goods> listTemp = new ArrayList<Goods>();

		if (baoBeiList != null)
		{
			for (int i = 0; baoBeiList != null && i < baoBeiList.size(); i++)
			{
				String url = "";
				if (baoBeiList.get(i).getGoods_images() != null
						&& baoBeiList.get(i).getGoods_images().size() != 0)
				{
					url = baoBeiList.get(i).getGoods_images()
							.get(0).getImageUrl();
				}

				Goods goods = new Goods(url,
						getResources().getString(
								R.string.info_bao_bei_ming_cheng)
								+ baoBeiList.get(i).getGoods_name(),
						getResources().getString(
								R.string.info_bao_bei_miao_shu)
								+ baoBeiList.get(i).getGoods_detail(),
						baoBeiList.get(i).getGoods_true_count(), baoBeiList
								.get(i).getGoods_false_count(), baoBeiList
								.get(i).getGoods_assess_price(), baoBeiList
								.get(i).getGoods_type(), baoBeiList.get(i)
								.getGoods_assess_result(), baoBeiList.get(i)
								.getGoods_id());
				goods.setGoods_type(baoBeiList.get(i).getGoods_type());
				listTemp.add(goods);
			}
			baoBeiList.clear();
		}
		return listTemp;
	}

	/**
	 * Builds GoodsJianLou rows carrying the start and current price as well as the assessed price.
	 * data1 and data2 stay null, and data3 holds the goods id.
	 */
	protected ArrayList<GoodsJianLou> getJianLouListData(
			ArrayList<BaoBeiListBean> baoBeiList)
	{
		ArrayList<GoodsJianLou> listTemp = new ArrayList<GoodsJianLou>();

		if (baoBeiList != null)
		{
			for (int i = 0; baoBeiList != null && i < baoBeiList.size(); i++)
			{
				String urlImage = "";
				if (baoBeiList.get(i).getGoods_images() != null
						&& baoBeiList.get(i).getGoods_images().size() != 0)
				{
					urlImage = baoBeiList.get(i)
							.getGoods_images().get(0).getImageUrl();
				}
				String goodsName = getResources().getString(
						R.string.info_bao_bei_ming_cheng)
						+ baoBeiList.get(i).getGoods_name();
				String goodsDescribe = getResources().getString(
						R.string.info_bao_bei_miao_shu)
						+ baoBeiList.get(i).getGoods_detail();
				String tureCount = baoBeiList.get(i).getGoods_true_count();
				String falseCount = baoBeiList.get(i).getGoods_false_count();
				String avgSalePrice = baoBeiList.get(i).getGoods_assess_price();
				String startSalePrice = baoBeiList.get(i).getGoods_begin_price();
				String currentPrice = baoBeiList.get(i).getGoods_price();
				String data1 = null;
				String data2 = null;
				String data3 = baoBeiList.get(i).getGoods_id();
				GoodsJianLou goods = new GoodsJianLou(urlImage, goodsName,
						goodsDescribe, tureCount, falseCount, avgSalePrice,
						startSalePrice, currentPrice, data1, data2, data3);

				listTemp.add(goods);
			}
			baoBeiList.clear();
		}
		return listTemp;
	}

	/**
	 * 获得多个宝贝显示效果
	 * 
	 * @param pulish_type  发布平台：1表示晒宝贝，2表示竞猜宝贝，3表示在线定价宝贝
	 * @param sort_type  1表示默认排序，2表示按价格排序，3表示按时间排序
	 * @param goods_type 要浏览的宝贝类别属性:目前值为1,2,3,4,5,6,7,8,9,10,11,12
	 * @param fisrt  开始的位置
	 * @param length 要浏览的宝贝的数量
	 * @param url
	 * @param handler
	 * @param what
	 * @param callName
	 */
	protected void request(int pulish_type, int sort_type, int goods_type,
			int fisrt, int length, String url, Handler handler, int what,
			String callName)
	{
		// The checks run in order: publish type 1 to 3, sort type 1 to 5, goods type 1 to 12, and
		// first ≥ 0. The first check that fails shows a toast and no request is sent. length is
		// not checked.
		if (pulish_type >= 1 && pulish_type <= 3)
		{
			if (sort_type >= 1 && sort_type <= 5)
			{
				if (goods_type >= 1 && goods_type <= 12)
				{
					if (fisrt < 0)
					{
						ToastUtils
								.ToastShort("first必须大于等于0\n正传入的值为：" + fisrt);
					} else
					{
						String strSortType = "";
						// Each publish type maps sort 1, 2 and 3 to its own column name. For
						// sort_type 4 or 5 no case matches, and sort_type is sent as "".
						switch (pulish_type)
						{
							case 1:// 晒宝贝类型
								switch (sort_type)
								{
									case 1:// (默认排序)
										strSortType = "goodsId";
										break;
									case 2:// 按价格排序
										strSortType = "goodsSaibaoPrice";
										break;
									case 3:// 按时间排序
										strSortType = "goodsSaibaoTime";
										break;
								}
								break;
							case 2:// 竞猜宝贝
								switch (sort_type)
								{
									case 1:// (默认排序)
										strSortType = "goodsId";
										break;
									case 2:// 按价格排序
										strSortType = "goodsJianlouCurrentPrice";
										break;
									case 3:// 按时间排序
										strSortType = "goodsJianlouBeginTime";
										break;
								}
								break;
							case 3:// 在线定价宝贝
								switch (sort_type)
								{
									case 1:// (默认排序)
										strSortType = "goodsId";
										break;
									case 2:// 按价格排序
										strSortType = "goodsAssessPrice";
										break;
									case 3:// 按时间排序
										strSortType = "goodsPublishTime";
										break;
								}
								break;
						}

						// Example: (2, 2, 5, 0, 10) sends sort_type "goodsJianlouCurrentPrice",
						// goods_type "5", publish_type "2", first "0" and length "10". The reply
						// goes to handler under the given what.
						RequestParams params = new RequestParams();
						params.put("sort_type", strSortType);
						params.put("goods_type", goods_type + "");
						params.put("publish_type", pulish_type + "");
						params.put("first", fisrt + "");
						params.put("length", length + "");
						HttpUtil.getInstance().sendHttpRequest(
								url,
								params,
								new HttpUtil.PostJsonHttpResposceHandler(handler,
										what, callName));
					}
				} else
				{
					ToastUtils
							.ToastShort("宝贝类别参数值只有1~12\n正传入的值为：" + goods_type);
				}
			} else
			{
				ToastUtils
						.ToastShort("默认排序，按价格排序，按时间排序参数值分别为1，2，3,4,5\n正传入的值为："
								+ sort_type);
			}
		} else
		{
			ToastUtils.ToastShort("发布平台只有1，2\n正传入的值为：" + pulish_type);
		}
	}

	/**
	 * 获得多个宝贝显示效果:已经登陆状态获取宝贝列表内容
	 * 
	 * @param userid
	 * @param pulish_type  发布平台：1表示晒宝贝，2表示竞猜宝贝，3表示在线定价宝贝
	 * @param sort_type  1表示默认排序，2表示按价格排序，3表示按时间排序
	 * @param goods_type 要浏览的宝贝类别属性:目前值为1,2,3,4,5,6,7,8,9,10,11,12
	 * @param fisrt  开始的位置
	 * @param length 要浏览的宝贝的数量
	 * @param url
	 * @param handler
	 * @param what
	 * @param callName
	 */
	protected void request(String userid, int pulish_type, int sort_type,
			int goods_type, int fisrt, int length, String url, Handler handler,
			int what, String callName)
	{
		// Same validation and column mapping as the overload without userid, with the extra
		// user_id parameter added to the request.
		if (pulish_type >= 1 && pulish_type <= 3)
		{
			if (sort_type >= 1 && sort_type <= 5)
			{
				if (goods_type >= 1 && goods_type <= 12)
				{
					if (fisrt < 0)
					{
						ToastUtils
								.ToastShort("first必须大于等于0\n正传入的值为：" + fisrt);
					} else
					{
						String strSortType = "";
						switch (pulish_type)
						{
							case 1:// 晒宝贝类型
								switch (sort_type)
								{
									case 1:// (默认排序)
										strSortType = "goodsId";
										break;
									case 2:// 按价格排序
										strSortType = "goodsSaibaoPrice";
										break;
									case 3:// 按时间排序

										strSortType = "goodsSaibaoTime";
										break;
								}
								break;
							case 2:// 竞猜宝贝
								switch (sort_type)
								{
									case 1:// (默认排序)
										strSortType = "goodsId";
										break;
									case 2:// 按价格排序
										strSortType = "goodsJianlouCurrentPrice";
										break;
									case 3:// 按时间排序

										strSortType = "goodsJianlouBeginTime";
										break;
								}
								break;
							case 3:// 在线定价宝贝
								switch (sort_type)
								{
									case 1:// (默认排序)
										strSortType = "goodsId";
										break;
									case 2:// 按价格排序
										strSortType = "goodsAssessPrice";
										break;
									case 3:// 按时间排序
										strSortType = "goodsPublishTime";
										break;
								}
								break;
						}

						RequestParams params = new RequestParams();
						params.put("sort_type", strSortType);
						params.put("goods_type", goods_type + "");
						params.put("publish_type", pulish_type + "");
						// user_id is passed on as given. Whether a null value is allowed depends
						// on RequestParams.
						params.put("user_id", userid);
						params.put("first", fisrt + "");
						params.put("length", length + "");
						HttpUtil.getInstance().sendHttpRequest(
								url,
								params,
								new HttpUtil.PostJsonHttpResposceHandler(handler,
										what, callName));
					}
				} else
				{
					ToastUtils
							.ToastShort("宝贝类别参数值只有1~12\n正传入的值为：" + goods_type);
				}
			} else
			{
				ToastUtils
						.ToastShort("默认排序，按价格排序，按时间排序参数值分别为1，2，3,4,5\n正传入的值为："
								+ sort_type);
			}
		} else
		{
			ToastUtils.ToastShort("发布平台只有1，2\n正传入的值为：" + pulish_type);
		}
	}
	
	/**
	 * 
	 * @param pulish_type  发布平台：1表示晒宝贝，2表示竞猜宝贝，3表示在线定价宝贝
	 * @param sort_type  排序字段
	 * @param goods_type 要浏览的宝贝类别属性:目前值为1,2,3,4,5,6,7,8,9,10,11,12
	 * @param fisrt  开始的位置
	 * @param length 要浏览的宝贝的数量
	 * @param url
	 * @param handler
	 * @param what
	 * @param callName
	 */
	protected void request(int pulish_type, String sort_type,
			int goods_type, int fisrt, int length, String url, Handler handler,
			int what, String callName)
	{
		// The caller supplies the sort column name directly, so there is no sort-type check and no
		// mapping. The other checks are the same as in the int overloads.
		if (pulish_type >= 1 && pulish_type <= 3)
		{
			if (goods_type >= 1 && goods_type <= 12)
			{
				if (fisrt < 0)
				{
					ToastUtils
					.ToastShort("first必须大于等于0\n正传入的值为：" + fisrt);
				} else
				{
					RequestParams params = new RequestParams();
					params.put("sort_type", sort_type);
					params.put("goods_type", goods_type + "");
					params.put("publish_type", pulish_type + "");
					params.put("first", fisrt + "");
					params.put("length", length + "");
					HttpUtil.getInstance().sendHttpRequest(
							url,
							params,
							new HttpUtil.PostJsonHttpResposceHandler(handler,
									what, callName));
				}
			} else
			{
				ToastUtils
				.ToastShort("宝贝类别参数值只有1~12\n正传入的值为：" + goods_type);
			}
		} else
		{
			ToastUtils
			.ToastShort("发布平台只有1，2\n正传入的值为："
					+ pulish_type);
		}
	}

	/**
	 * 
	 * @param dataJson
	 * @param fisrt
	 * @param length
	 * @param url
	 * @param handler
	 * @param what
	 * @param callName
	 */
	protected void request( String dataJson,
			int fisrt, int length, String url, Handler handler,
			int what, String callName){
		
		// Only the paging check applies here, and only first and length are put into the request.
		if (fisrt < 0)
		{
			ToastUtils
			.ToastShort("first必须大于等于0\n正传入的值为：" + fisrt);
		} else
		{
			RequestParams params = new RequestParams();
			params.put("first", fisrt + "");
			params.put("length", length + "");
			HttpUtil.getInstance().sendHttpRequest(
					url,
					params,
					new HttpUtil.PostJsonHttpResposceHandler(handler,
							what, callName));
		}
	}
	

	/**
	 * 鉴老堂订单界面发送检宝
	 * @param url
	 * @param params 
	 * @param what
	 * @param callName
	 * @param handler
	 */
	protected void jltOrderSendRequest(String url, RequestParams params,int what,String callName,Handler handler)
	{
		// With no connection, the request is not queued: the user gets a toast and the handler
		// receives nothing. This one sends through HttpUtil.httpUrlConnection, while the buy and
		// receive helpers use sendHttpRequest.
		if (NetUtil.isNetConnected())
		{
			HttpUtil.httpUrlConnection(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler,what,callName));
		}else
		{
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}
	/**
	 * 鉴老堂订单界面发送买宝
	 * @param url
	 * @param params 
	 * @param what
	 * @param callName
	 * @param handler
	 */
	protected void jltOrderBuyRequest(String url, RequestParams params,int what,String callName,Handler handler)
	{
		if (NetUtil.isNetConnected())
		{
			// Same connectivity gate as jltOrderSendRequest, but sent through the HttpUtil
			// instance's sendHttpRequest.
			HttpUtil.getInstance().sendHttpRequest(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler,what,callName));
		}else
		{
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}
	/**
	 * 鉴老堂订单界面发送收宝
	 * @param url
	 * @param params 
	 * @param what
	 * @param callName
	 * @param handler
	 */
	protected void jltOrderReceiveRequest(String url, RequestParams params,int what,String callName,Handler handler)
	{
		if (NetUtil.isNetConnected())
		{
			// Does the same as jltOrderBuyRequest. The two differ only in the url and params the
			// caller passes.
			HttpUtil.getInstance().sendHttpRequest(url, params, new HttpUtil.PostJsonHttpResposceHandler(handler,what,callName));
		}else
		{
			ToastUtils.ToastShort(getResources().getString(R.string.net_check));
		}
	}
	
}
