/*
 * Builds the shared Universal Image Loader setup: one loader configuration with memory and disc
 * caches, plus three display option sets for goods, user and banner images that differ only in
 * their placeholder drawable. getInstance only creates the single ImageSet; the real setup happens
 * in getImageLoader, which fills every field and hands the configuration to ImageLoader.init.
 * Until getImageLoader has run once, getConfig, getOptions, getOptionsUser, getOptionsBanner and
 * getCacheDir return null. Each later call to getImageLoader builds all of it again and calls init
 * again.
 */
package com.norvidor.treasureonline.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.taldazo.treasureonline.R;

import java.io.File;

public class ImageSet {
    private ImageLoaderConfiguration config;

    private DisplayImageOptions options;
    private DisplayImageOptions optionsUser;
    private DisplayImageOptions optionsBanner;

    private File cacheDir;

    private ImageLoader imageLoader;

    private Context mContext;

    /**
     * Read each time initImageLoader runs, so changing it only takes effect on the next
     * getImageLoader call.
     */
    public static String CACHA_PATH = "imageloader/Cache";


    private static ImageSet imageSet;

    private void initImageLoader(Context context) {

        mContext = context;
        // Resolved before the configuration is built because the UnlimitedDiscCache below is
        // created on this folder.
        cacheDir = StorageUtils.getOwnCacheDirectory(context, CACHA_PATH);
        // 5242880 is 5 * 1024 * 1024 bytes, so the memory cache holds about 5 MB of bitmaps; three
        // download threads run at NORM_PRIORITY - 2, that is 5 - 2 = 3, and LIFO order serves the
        // most recently requested image first.
        config = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(960, 1600)
                .discCacheExtraOptions(960, 1600, Bitmap.CompressFormat.JPEG,
                        75, null)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(5242880))
                .memoryCacheSize(5242880).discCacheSize(50 * 1024 * 1024)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).discCacheFileCount(300)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
                .writeDebugLogs().build();

        // RGB_565 uses 2 bytes per pixel instead of 4, so a bitmap at the 960 x 1600 size set
        // above takes 960 * 1600 * 2 = 3,072,000 bytes, about 3 MB of the 5 MB memory cache.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_baobei) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.icon_default_baobei) // 没有图片资源时的默认图片
                .showImageOnFail(R.drawable.icon_default_baobei) // 加载失败时的图片
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true) //设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(20)) // 圆角
                .displayer(new FadeInBitmapDisplayer(100)) // 淡入显示
                .build();

        // Same settings as options, so only the placeholder shown while loading, for an empty URI
        // and on failure differs.
        optionsUser = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_default_user) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.icon_default_user) // 没有图片资源时的默认图片
                .showImageOnFail(R.drawable.icon_default_user) // 加载失败时的图片
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true) //设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(20)) // 圆角
                .displayer(new FadeInBitmapDisplayer(100)) // 淡入显示
                .build();


        optionsBanner = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_back_banner) // 加载图片时的图片
                .showImageForEmptyUri(R.drawable.icon_back_banner) // 没有图片资源时的默认图片
                .showImageOnFail(R.drawable.icon_back_banner) // 加载失败时的图片
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true) //设置图片的解码类型
                .displayer(new RoundedBitmapDisplayer(20)) // 圆角
                .displayer(new FadeInBitmapDisplayer(100)) // 淡入显示
                .build();

        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
        // Read back after init so the field holds the same configured singleton that
        // ImageLoader.getInstance returns elsewhere.
        imageLoader = ImageLoader.getInstance();
    }

    public DisplayImageOptions getOptionsBanner() {
        return optionsBanner;
    }

    public DisplayImageOptions getOptionsUser() {
        return optionsUser;
    }

    private ImageSet() {
    }

    public ImageLoaderConfiguration getConfig() {
        return config;
    }

    public DisplayImageOptions getOptions() {
        return options;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    /**
     * The context argument is not used; this only returns the shared object, without configuring
     * anything.
     */
    public static ImageSet getInstance(Context context) {
        return imageSet == null ? imageSet = new ImageSet() : imageSet;
    }

    /**
     * Runs the full setup on every call, so it must be called before any options getter, and the
     * context passed last is the one kept in mContext.
     */
    public ImageLoader getImageLoader(Context context) {
        initImageLoader(context);
        return imageLoader;
    }

}
