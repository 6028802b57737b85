/*
 * Full-screen image viewer that shows either one image or a swipeable pager of images named in the
 * launching intent. Each image is fetched over http through the shared bitmap loader, read from
 * app assets, or decoded from a local file path. onCreate sets up the window, initViews finds the
 * views and creates the adapter, and initData reads the extras and hands off to showImages or
 * showSingleImage. The delete button gathers removed ids in deletedIds, which go back with result
 * code 100 on exit. The save button decodes the current image's cached bytes and writes them to
 * the DCIM folder.
 */
package com.selverio.healthy.view.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralvomex.jkjc.R;
import com.android.volley.Cache;
import com.android.volley.Cache.Entry;
import com.selverio.android.common.image.BitmapLoader;
import com.selverio.android.common.image.BitmapLoader.BitmapCallback;
import com.selverio.android.common.utils.FileUtils;
import com.selverio.android.common.utils.ImageUtils;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.android.common.view.TouchImageView;
import com.selverio.android.common.widget.AlertUtils;
import com.selverio.android.common.widget.AlertUtils.AlertCallback;
import com.selverio.healthy.utils.ApiUtils;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selverio.healthy.view.list.ImagePagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BaseActivity2 implements	OnClickListener {
	
	private BitmapLoader bitmapLoader;
	private long[] itemIds;
	private long itemId = 0;
	private boolean transitionScene;
	private boolean resultChanged;
	/**
	 * Fixed nine slots, each set to -99 in initData; slots not filled by deletions are still -99
	 * when the array is returned under "key1".
	 */
	private long[] deletedIds = new long[9];
	/**
	 * Index of the next free slot in deletedIds.
	 */
	int deletedCount = 0;
	/**
	 * Only assigned in showImages, so it stays null in single-image mode; onClick uses that null
	 * to tell the two modes apart. It is padded with a blank View at each end, so image i sits at
	 * index i + 1.
	 */
	List<View> pageViews;
	ImagePagerAdapter pagerAdapter;
	/**
	 * Non-null only in pager mode; the save handler checks it to decide where to read the url
	 * from.
	 */
	String[] imagePaths;
	int currentPosition;
	long selectedId = 0;
	private ImageView imageView;
	private ViewPager viewPager;
	boolean fromAssets;
	AssetManager assetManager = null;


		
	/**
	 * Chooses the source by url prefix: "http" urls load asynchronously and are downscaled to
	 * screen width; other urls come from assets or the file system. The progress bar is hidden
	 * only once a bitmap has been set or the async load returns, so a failed asset open leaves it
	 * showing.
	 */
	private void loadImage(String url, ImageView imageView) {
		if (url.startsWith("http")) {
			bitmapLoader.loadBitmap(url, 0, 0, new BitmapCallback() {

				@Override
				public void onBitmapLoaded(Bitmap bitmap) {
					findViewById(R.id.progressBar1).setVisibility(View.GONE);
					if (bitmap != null) {
						bitmap = scaleBitmap(bitmap, getScreenWidth(context));
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		} else {// 如果指定了加载本地大图（asset）
			if (fromAssets){
				if(assetManager == null)assetManager = getAssets();
				try {
					imageView.setImageBitmap(BitmapFactory.decodeStream(assetManager.open(url)));
					findViewById(R.id.progressBar1).setVisibility(View.GONE);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else{//其他本地大图
				imageView.setImageBitmap(ImageUtils.getBitmapForPath(url, context, getScreenWidth(context)));
				findViewById(R.id.progressBar1).setVisibility(View.GONE);
			}
		}
	}
	
	//显示数组中的图片
	@SuppressWarnings("deprecation")
	private void showImages(String[] urls, int startPosition) {
		findViewById(R.id.progressBar1).setVisibility(View.GONE);
		pageViews = new ArrayList<>();
		// Leading blank padding page; onPageSelected bounces off it.
		pageViews.add(new View(context));
		for (int i = 0; i < urls.length; i++) {
			View layout = LayoutInflater
					.from(context)
					.inflate(R.layout.jkjc_layout_touch_image, null);
			TouchImageView imageView = (TouchImageView) layout.findViewById(R.id.imageview);
			// 起始位置的图片设置 transitionName

			if (i == startPosition) {
				if (ApiUtils.isLolinpop()) {
					imageView.setTransitionName("itemImage");
				}
			}

			final ProgressBar bar = (ProgressBar) layout
					.findViewById(R.id.progressBar1);
			// Ids are attached as the page tag only when there is one id per url; otherwise delete
			// finds no id on the page.
			if (itemIds != null && itemIds.length == urls.length) {
				layout.setTag(itemIds[i]);
			}
			// The url is kept under a keyed tag so saving can recover it from whichever page is
			// current.
			layout.setTag(R.id.imageview, urls[i]);

			if (urls[i].startsWith("http")) {
				GONE(bar);
				loadImage(urls[i], imageView, false, R.drawable.jkjc_pic, bar);
			}
			else if(fromAssets){//如果从asset加载图片
				if(assetManager == null)assetManager = getAssets();
				try {
					imageView.setImageBitmap(BitmapFactory.decodeStream(assetManager.open(urls[i])));
					GONE(bar);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{//其他本地大图
				try {
					imageView.setImageBitmap(ImageUtils.getBitmapForPath(
							urls[i], this,(int)(getScreenHeight(context)*0.75)));
					GONE(bar);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}
			pageViews.add(layout);
		}
		pageViews.add(new View(context));
		// The padding page shifts indices by one: startPosition 0 selects pager page 1, and the
		// title reads "1/N" with N equal to urls.length.
		int selectPos = startPosition + 1;// 真实的选中位置
		setTitle((selectPos) + "/" + (pageViews.size() - 2));
		pagerAdapter.setViews(pageViews);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Landing on either padding page jumps back to the nearest real page. For a real
				// page, the position equals its 1-based number because of the leading pad.
				if (position == 0) {
					viewPager.setCurrentItem(1);
				} else if (position == pageViews.size() - 1) {
					viewPager.setCurrentItem(position - 1);
				} else {
					setTitle((position) + "/" + (pageViews.size() - 2));
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		viewPager.setCurrentItem(selectPos);
	}

	

	// 显示单张图片
	private void showSingleImage(String url) {
		//标题栏设为透明
		this.findViewById(R.id.include).setBackgroundColor(getResources().getColor(android.R.color.transparent));
		// 标题栏的删除按钮，用于删除指定的图片(只能单张)
		itemId = getIntent().getExtras().getLong("key2");
		// The trash button appears only when a positive id was passed under "key2".
		if (itemId > 0) {
			setupImageButton(R.id.jkjc_title_btn_reight1,
					R.drawable.jkjc_bt_trash).setOnClickListener(ImageActivity.this);
		}

		// An empty path shows a message that closes the activity, so no load is attempted.
		if (StringUtils.isEmpty(url)) { // 图片路径为空
			showDialogThenFinish(getString(R.string.jkjc_pictureTypeDelete));
			return;
		}

		if (ApiUtils.isLolinpop()) {
			imageView.setTransitionName("itemImage");
		}
		imageView.setTag(url);
		loadImage(url, imageView);

	}
	
	private void initViews() {
		initBackButton().setOnClickListener(this);

		// 单张图片时显示的View
		imageView = (ImageView) findViewById(R.id.imageview);
		viewPager = (ViewPager) getCachedView(R.id.viewPager);
		if (ApiUtils.isLolinpop()) {
			viewPager.setTransitionName("ajk_pic");
		}

		
		// pageViews is still null here; showImages supplies the real list through setViews.
		pagerAdapter = new ImagePagerAdapter(pageViews);
		
		if (!ApiUtils.isLolinpop()) {
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) getCachedView(R.id.include).getLayoutParams();
			param.topMargin = 0;
		}
	}

	private void initData() {
		for (int i = 0; i < deletedIds.length; i++) {
			deletedIds[i] = -99;
		}
		bitmapLoader = BitmapLoader.getInstance(context);
		transitionScene = getIntent().getBooleanExtra(
				"transiton_scene", false);

		fromAssets = getIntent().getBooleanExtra("fromAssets", false);
		
		Bundle bundle = getIntent().getExtras();
		Object obj = bundle.getSerializable("key1");
		// A String[] under "key1" selects pager mode; anything else is read as a single url
		// string.
		if (obj instanceof String[]) {
			imagePaths = (String[]) obj;
			obj = bundle.getSerializable("key2");
			// A long[] under "key2" turns on the delete button and supplies one id per image.
			if (obj != null && obj instanceof long[]) {// 删除图片
				setupImageButton(R.id.jkjc_title_btn_reight1,
						R.drawable.jkjc_btn_delet_selector).setOnClickListener(ImageActivity.this);
				// 指定被删除图片的id值
				itemIds = (long[]) obj;
			}
			GONE(imageView);
			int selectedPosition = bundle.getInt("key3");
			showImages(imagePaths, selectedPosition);
		} else {
			showSingleImage(bundle.getString("key1"));
		}
		
		// 保存按钮
		if (bundle.getBoolean("key4")) {// 该图片是否允许保存
			setRightButton(R.id.jkjc_title_btn_reight2, 0, R.string.jkjc_save).setOnClickListener(
					ImageActivity.this);
		}
	}

	/**
	 * A transition launch uses the compat finish; otherwise the zoom-exit animation runs.
	 */
	private void exitViewer() {
		if (transitionScene) {
			JKJCIntentHelper.finishCompat(ImageActivity.this);
		} else {
			finish();
			overridePendingTransition(R.anim.jkjc_origin_activity, R.anim.jkjc_zoom_exit);
		}
	}

	/**
	 * Only downscales, keeping the aspect ratio: a 2160x1440 bitmap with width 1080 gives be_w 2.0
	 * and height 720. Narrower bitmaps are returned unchanged.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap, int width) {
		if (bitmap.getWidth() > width) {
			float be_w = bitmap.getWidth()
					/ (Float.parseFloat(width + ""));// 计算宽度缩放比
			int be_h = (int) (bitmap.getHeight() / be_w);
			bitmap = Bitmap.createScaledBitmap(bitmap, width, be_h, true);
		}
		return bitmap;
	}

	// 指定某段时间显示对话框，然后finish本页面
	public Dialog showDialogThenFinish(String message) {
		final Dialog alert = AlertUtils.show(ImageActivity.this, message,
				new AlertCallback() {

					@Override
					public void onCancel() {

					}

					@Override
					public void onConfirm() {
						ImageActivity.this.finish();
					}
				});
		// Closes the dialog and the activity after 1000 ms if it is still open. Confirming closes
		// the activity at once. The post goes through viewPager, which initViews sets before
		// initData can reach this.
		viewPager.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (alert != null && alert.isShowing()) {
					alert.dismiss();
					ImageActivity.this.finish();
				}
			}
		}, 1000);
		return alert;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.jkjc_title_btn_reight1) {
			// 删除指定的图片
			currentPosition = viewPager.getCurrentItem();
			// In pager mode the id is the current page's tag; in single mode it is the itemId read
			// from "key2".
			Object idObject = pageViews == null ? (Object) itemId : pageViews.get(currentPosition).getTag();
			if (idObject != null)
				selectedId = (Long) idObject;
			AlertUtils.show(context, getString(R.string.jkjc_AreYouconfirmDeleteThisPicture),
					getString(R.string.jkjc_delete), new AlertCallback() {
						@Override
						public void onCancel() {

						}

						@Override
						public void onConfirm() {
							resultChanged = true;
							if (pageViews == null) {
								deletedIds[deletedCount] = selectedId;
								deletedCount++;
								Intent intent = new Intent();
								intent.putExtra("key1", deletedIds);
								setResult(100, intent);
								JKJCIntentHelper.finishCompat(ImageActivity.this);
								return;
							}
							// After removing the page, step back one unless already on the first
							// real page (index 1). Example: with three images, deleting page 3
							// leaves size 4, currentPosition 2 and title "2/2".
							pageViews.remove(currentPosition);
							pagerAdapter.notifyDataSetChanged();
							if (currentPosition > 1)
								currentPosition--;
							viewPager.setCurrentItem(currentPosition);
							setTitle((currentPosition) + "/"
									+ (pageViews.size() - 2));

							deletedIds[deletedCount] = selectedId;
							deletedCount++;
							// When only the two padding pages remain, the activity returns the
							// deleted ids and finishes.
							if (pageViews.size() <= 2) {
								Intent intent = new Intent();
								if (resultChanged) {
									intent.putExtra("key1", deletedIds);
								}
								setResult(100, intent);
								JKJCIntentHelper.finishCompat(ImageActivity.this);
							}
						}
					});
		} else if (v.getId() == R.id.jkjc_title_back) {
			// resultChanged is set only by a confirmed delete, so the ids are sent back only when
			// something was removed.
			Intent intent = new Intent();
			if (resultChanged) {
				intent.putExtra("key1", deletedIds);
			}
			setResult(100, intent);
			exitViewer();
		} else if (v.getId() == R.id.jkjc_title_btn_reight2) {// 保存
			String url = null;
			if (imagePaths == null) {
				url = (String) imageView.getTag();
			} else {
				// Each image page carries its own url, so removed pages do not shift the mapping.
				url = (String) pageViews.get(viewPager.getCurrentItem()).getTag(R.id.imageview);
			}
			// Only bytes already in the loader's request cache are saved. If the url has no cache
			// entry, nothing happens.
			Cache cache = bitmapLoader.getRequestQueue().getCache();// 取到缓存
			Entry entry = cache.get(url);
			byte[] bytes = entry == null ? null : entry.data;
			if (bytes != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);// 此时返回bm为空
				int w = options.outWidth;
				options.inSampleSize = 1;
				// inSampleSize is the truncated width ratio: a 2160-pixel-wide image on a
				// 1080-pixel screen decodes at 2.
				if (w > getScreenWidth(context)) {// 计算缩放比
					options.inSampleSize = (int) (w / (Float
							.parseFloat(getScreenWidth(context) + "")));
				}

				options.inJustDecodeBounds = false;// 这里一定要将其设为false，因为上面设为了true
				Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length, options);
				if (bm != null) {

					if (!Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						showToast("存储空间不可用,保存失败");
						return;
					}
					// The file goes to DCIM on external storage under the name taken from the url,
					// replacing any file of that name.
					String path = Environment.getExternalStorageDirectory()
							.getPath() + "/DCIM/";
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					String name = FileUtils.getFileName(url);
					String savePath = path + name;
					File file = new File(savePath);
					showProgress("正在保存到本地...");
					try {
						ImageUtils.saveImageToSD(savePath, bm, 100);
					} catch (IOException e) {
						e.printStackTrace();
						showToast("抱歉,保存失败");
					} finally {
						// Success is judged by whether the file exists afterwards, so the
						// IOException path can show the failure toast twice.
						if (!file.exists()) {
							showToast("抱歉,保存失败");
						} else {
							showToast("图片已保存至" + path + "文件夹");
						}
						bm.recycle();
					}
					hideProgress();
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On Lollipop and later, the layout extends under a transparent status bar; older versions
		// use plain full-screen flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setContentView(R.layout.jkjc_activity_image);
		// Order matters: initData uses imageView, viewPager and pagerAdapter, which initViews
		// sets.
		initViews();
		initData();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key does the same as the title back button: return the deletions and exit.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			if (resultChanged) {
				intent.putExtra("key1", deletedIds);
			}
			setResult(100, intent);
			exitViewer();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
