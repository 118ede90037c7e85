/*
 * Sets up Glide for the app through two hooks Glide calls during initialization. applyOptions
 * gives the disk cache a "glide" directory capped at 256 MiB, preferring external cache storage.
 * registerComponents sends every GlideUrl load through an OkHttp client that carries a logging
 * interceptor and a Stetho network interceptor. The class annotations exclude the OkHttp
 * integration's own modules, and isManifestParsingEnabled turns off manifest modules, so only the
 * loader registered here applies.
 */
package cn.evlatia.rhinoboss.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.Excludes;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import timber.log.Timber;

//排除 OkHttp 集成库自带的 GlideModule，改由本模块注册
@GlideModule
@Excludes({OkHttpLibraryGlideModule.class, OkHttpGlideModule.class})
public class RBAppGlideModule extends AppGlideModule {
    // Log tag used by every Timber call in this module; it is also prefixed into the disk cache
    // path message.
    public static final String TAG = RBAppGlideModule.class.getSimpleName();

    /**
     * 配置磁盘缓存：缓存目录名为 glide，大小上限为 MAX_DISK_CACHE_SIZE。
     *
     * @param context context
     * @param builder GlideBuilder
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        Timber.tag(TAG).d("applyOptions");
        super.applyOptions(context, builder);

        //优先使用外部缓存目录，不可用时使用内部缓存目录
        builder.setDiskCache(
                new ExternalPreferredCacheDiskCacheFactory(context, "glide", MAX_DISK_CACHE_SIZE));
        // Reports the expected location by repeating the factory's preference: the external cache
        // dir when getExternalCacheDir is non-null, otherwise the internal cache dir, plus
        // "/glide". It does not read back what the factory actually chose.
        Timber.tag(TAG).d(TAG + "apply options, disk cached path=" + (context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir()) + File.separator + "glide");
    }

    /**
     * 用 OkHttp 替换默认的网络加载组件。
     *
     * @param context  context
     * @param glide    Glide
     * @param registry Registry
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        Timber.tag(TAG).d("registerComponents");
        super.registerComponents(context, glide, registry);

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(httpLoggingInterceptor)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();

        // replace drops the default GlideUrl-to-InputStream loaders and installs this OkHttp one,
        // so every network image passes through both interceptors.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(okHttpClient));
    }

    /**
     * 不解析 manifest 中声明的 GlideModule。
     *
     * @return boolean
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    // 256 * 1024 * 1024 = 268,435,456 bytes, the size limit handed to the disk cache factory.
    private static final int MAX_DISK_CACHE_SIZE = 256 * 1024 * 1024;

    private static final int M = 1024 * 1024;
}
