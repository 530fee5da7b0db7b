/*
 * Loads, caches and downloads files, chiefly bitmaps, through one shared loader instance. An image
 * lookup tries an in-memory map of soft references first. It then tries the SD card under the
 * configured image cache directory, and only then queues a download on a fixed thread pool. The
 * key is the MD5 of the URL, with the zoom suffix added for thumbnails. The isDownload map keeps
 * the same URL from being queued twice while its task is running. A finished image download puts
 * the bitmap and an optional thumbnail into the memory cache, then notifies listeners registered
 * by context hash code or request hash code.
 */
package com.talriza.kit.utils.file;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.talriza.kit.KitConfig;
import com.talriza.kit.Talriza;
import com.talriza.kit.exception.SDCardNotFoundException;
import com.talriza.kit.utils.util.MCryptoUtils;
import com.talriza.kit.utils.util.MFileUtils;
import com.talriza.kit.utils.util.MImageUtils;
import com.talriza.kit.utils.util.MSysUtils;
import com.talriza.kit.utils.util.MTextUtils;
import com.talriza.kit.utils.util.Out;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Callers reach the loader only through getInstance, since the constructor is private, while the
 * worker pool is static and shared by every use of the class.
 */
public class FileLoader
{       
        
        /**
         * Suffix that names the thumbnail variant: key abc becomes abc_zoom, and a card file at
         * dir/abc has its thumbnail stored at dir/abc_zoom.
         */
        public static final String _zoom = "_zoom";
        
        /**
         * 图片的临时缓存
         */
        public HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
        
        /**
         * 申请根据Context上下文获取图片的监听器
         */
        public SparseArray<ImageContextDownloadListener> imageStack = new SparseArray<ImageContextDownloadListener>();
        
        /**
         * 申请根据request请求对象获取图片的监听器
         */
        public SparseArray<ImageRequestDownloadListener> imageRStack = new SparseArray<ImageRequestDownloadListener>();
        
        /**
         * 添加下载请求 操作的是fr.getUrl md5后的名字
         * 来判断是否可以下载 true 正在下载 false 可以下载
         */
        public HashMap<String, Boolean> isDownload = new HashMap<String, Boolean>();
        
        /**
         * 下载文件类型
         */
        public FileType fileType = FileType.Normal;
        
        /**
         * 网络线程池大小
         */
        static final int max = Integer.parseInt(Talriza.getInstance().config.getValue(KitConfig.CONFIG.THREAD_COUNT)
                .toString());
        
        private FileLoader()
        {
                
        }
        
        public void putImageContextListener(Context context, ImageContextDownloadListener imgDownloadListener)
        {
                // Keyed by the context's hash code, so a second listener for the same context
                // replaces the first; downloadImage looks it up with the hash code of the
                // request's context.
                imageStack.put(context.hashCode(), imgDownloadListener);
        }
        
        public void putRequestImageListener(FileRequest request, ImageRequestDownloadListener requestImgListener)
        {
                // Keyed by the request's hash code, which downloadImage looks up from the finished
                // request, so the listener fires for that request object.
                imageRStack.put(request.hashCode(), requestImgListener);
        }
        
        public void removeImageListener(FileRequest request)
        {
                imageRStack.remove(request.hashCode());
        }
        
        public void removeImageListener(Context context)
        {
                imageStack.remove(context.hashCode());
        }
        
        public void putImage(String url, Bitmap bitmap)
        {
                // Locked because downloadImage puts bitmaps from pool threads while lookups come
                // from callers, and HashMap is not safe for concurrent use.
                synchronized (imageCache)
                {
                        // A SoftReference lets the garbage collector reclaim the bitmap under
                        // memory pressure; a null bitmap is stored as a reference whose get
                        // returns null, which getImageByKey treats as an entry that was cleared.
                        imageCache.put(url, new SoftReference<Bitmap>(bitmap));
                }
        }
        
        /**
         * Uses url as the raw key, not hashed; with no entry it falls back to the card copy, but
         * an entry whose bitmap was reclaimed yields null without reading the card.
         */
        public Bitmap getImage(String url)
        {      
                Bitmap bitmap;
                SoftReference<Bitmap> srBmp;
                synchronized (imageCache)
                {
                        srBmp = imageCache.get(url);
                }
                if (srBmp != null)
                {                 
                        bitmap = srBmp.get();
                }
                else
                {
                        bitmap = getLocalBitmap(url);
                }
                return bitmap;
        }
        
        /**
         * Tries the url_zoom entry first, otherwise scales the full-size bitmap taken from memory
         * or, with no memory entry, from the card; the scaled result is not put back into the
         * cache.
         */
        public Bitmap getZoomImage(String url)
        {
                Bitmap bitmap;
                String ZoomKey = FileLoader.getZoomName(url);
                SoftReference<Bitmap> srBmp;
                synchronized (imageCache)
                {
                        srBmp = imageCache.get(ZoomKey);
                }
                if (srBmp != null)
                {
                        bitmap = srBmp.get();
                }
                else
                {
                        SoftReference<Bitmap> Bmp;
                        synchronized (imageCache)
                        {
                                Bmp = imageCache.get(url);
                        }
                        if (Bmp != null)
                        {
                        	 bitmap = MImageUtils.imageZoom(Bmp.get());
                        }
                        else
                        {
							bitmap = MImageUtils.imageZoom(getLocalBitmap(url));
                        }
                }
                return bitmap;
        }
        
        /**
         * 根据key在path路径中加载图片并放入内存图片缓存
         * @param key
         * @param path
         */
        public Bitmap getLocalBitmap(String key,String path)
        {
                Bitmap bitmap=null;
                String allPath = "";
                try
                {
                	// Full path is SD card root, a slash, then directory and key joined by
                	// addPathName; without an SD card the method returns null and leaves the cache
                	// untouched.
                	allPath=MSysUtils.getSDCardPath() + "/" + MFileUtils.addPathName(path, key);
				} catch (SDCardNotFoundException e)
				{
			
					e.printStackTrace();
					return null;
				}
               
                Out.d("getLocalBitmap", "key:"+key+",path:"+allPath);
                if (MFileUtils.isFileExist(new File(allPath)))
                {
                        bitmap = MImageUtils.getBitmap(new File(allPath));
                        if(bitmap!=null)
                        {
                        	Out.i("fileloader:","文件已经存在");
                        	Out.d("fileloader", "isBigPicture"+MImageUtils.isBigPicture(allPath));
                        	// Caching the decoded bitmap under key means the next getImage or
                        	// getImageByKey for it is served from memory.
                        	putImage(key, bitmap);
                        }
                        else
                        {
                        	Out.w("fileloader:","文件不存在,从内存拿不到图片");
                        }
                }
                else
                {
                	Out.w("fileloader:","Sd卡中无缓存文件!!!");
                }
                
                return bitmap;
        }
        /**
         * 根据key从本地(IMAGE_CACHE配置文件)加载图片
         * @param key
         */
        public Bitmap getLocalBitmap(String key)
        {
        	// The configured image cache directory is read on every call and the key is used as
        	// the file name inside it.
        	String path = Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString();
        	Out.d("getLocalBitmap CONFIG.IMAGE_CACHE",""+path);
        	return getLocalBitmap(key, path);
        }
        
        /**
         * 根据url获取图片对象，为md5名字,并带入fr当做执行参数
         * 首先从内存中获取，然后从本地获取，最后为下载任务
         * @param fr
         * @return 返回bitmap对象，可能为null
         */
        public Bitmap getImageByUrl(FileRequest fr)
        {
                // The MD5 of the URL matches the file name downloadImage uses only when the
                // request sets no file name of its own.
                String key = MCryptoUtils.md5(fr.getUrl());
                return getImageByKey(key, fr);
        }
        

        /**
         * 根据url获取图片的缩略图对象，为md5名字+_zoom,并带入fr当做执行参数
         * 首先从内存中获取，然后从本地获取，最后为下载任务
         * @param fr
         * @return 返回bitmap对象，可能为null
         */
        public Bitmap getImageZoomByUrl(FileRequest fr)
        {
                // The lookup key becomes md5(url)_zoom, the name under which downloadImage caches
                // and saves the scaled copy.
                String key = MCryptoUtils.md5(fr.getUrl());
                return getZoomImageByKey(key, fr);
        }
        
        /**
         * 根据fr请求对象的设置和key的不同来获取图片的缓存
         * 首先从内存中获取，然后从本地获取，最后为下载任务
         * @param key
         * @param fr
         * @return 返回bitmap对象，可能为null
         */
		private Bitmap getImageByKey(String key,FileRequest fr)
        {
                Bitmap bitmap;
                SoftReference<Bitmap> srBmp;
                synchronized (imageCache)
                {
                        srBmp = imageCache.get(key);
                }
                // Three cases: a live bitmap is returned from memory; a cleared or stored-null
                // reference reads the card but never downloads; no entry at all reads the card and
                // queues a download on a miss.
                if (srBmp != null)//内存缓存中是否有图片
                {
                	Bitmap bmp = srBmp.get();//获取bitmap对象
                	if(bmp!=null)
                	{
                		Out.d("内存缓存有头像缓存,bitmap存在");
                        bitmap = srBmp.get();
                	}
                	else//当内存不足时bitmap会被释放,此时只从本地获取或显示错误图片,不重新下载
                	{
                		Out.e("内存缓存有头像缓存,但已经释放bitmap");
            			bitmap = getImageCache(fr, key, false);
                	}
                }
                else
                {
                	Out.d("内存没有缓存头像,从本地获取");
                	bitmap = getImageCache(fr, key, true);
                }
                return bitmap;
        }
        
        /**
         * 根据key获取图片对应的缩略图
         * @param key
         * @param fr
         * @return
         */
        private Bitmap getZoomImageByKey(String key,FileRequest fr)
        {
        	String zoomKey = FileLoader.getZoomName(key);
        	return getImageByKey(zoomKey,fr);
        }
        
        
        /**
         * 本地存储是采用key映射 的文件名,可保证应用下不会重复,不会有文件覆盖问题<br>
         * 
         * 当从本地获取不到图片的将会根据fr请求对象中上的设置来确定是否进行下载图片<br>
         * 更新图片，还是显示错误的图片<br>
         * 如果也没有设置显示错误的图片，则返回为空<br>
         * @param fr 请求对象
         * @param key 该图片对应的key值
         * @param reload true 重新下载 false 显示错误图片
         * @return
         */
        public Bitmap getImageCache(FileRequest fr,String key,boolean reload)
        {  
			// With reload true, a miss queues a download and returns null at once, so the image
			// arrives later through the cache or a listener; with reload false, the error drawable
			// is converted and returned without being cached.
			Bitmap bmp = getLocalBitmap(key);
			if(bmp==null)
			{
				if(reload)
				{
					Out.d("从本地获取不到头像,重新从网络下载");
					download(fr);
				}
				else
				{
					if(fr.getErrDrawable()!=null)
					{
						Out.d("从本地获取不到头像,获取加载失败的图片");
						bmp = MImageUtils.drawable2Bitmap(fr.getErrDrawable());
					}
					else
					{
						Out.w("从本地获取不到头像,未设置获取加载失败的图片,程序将不再去网络下载");
					}
				}
			}		      
            return bmp;     
        }
        
        public static FileLoader getInstance()
        {
                if (self == null)
                {
                        self = new FileLoader();
                }
                return self;
        }
        
        public static FileLoader self = null;
        
        private static ExecutorService workPool = null;
        static
        {
                // Pool size comes from the THREAD_COUNT config read when the class loads; uploads
                // and downloads share these threads, so extra tasks wait in the pool's queue.
                workPool = Executors.newFixedThreadPool(max);
        }
        
        public void upLoad(FormFile upLoader)
        {
                // Copied to a final local so the anonymous Runnable can capture it.
                final FormFile upLoaders = upLoader;
                workPool.submit(new Runnable()
                {
                        
                        @Override
                        public void run()
                        {
                               
                                // Runs on a pool thread, so upLoad returns before the post is
                                // made.
                                SocketHttpRequester.HttpURLConnectionPost(upLoaders);
                        }
                });
                
        }
        
        /**
         * 下载缓存文件 就是为了进行下载 
         * @param fr
         */
        public void download(FileRequest fr)
        {
        	// An empty URL is rejected before hashing, so no key is marked as downloading.
        	if(MTextUtils.isEmpty(fr.getUrl()))
        	{
        		Out.w("URL is null.");
        		return;
        	}
        	String key = MCryptoUtils.md5(fr.getUrl());        	
    		boolean isDown;
    		// Check and set share one lock so two callers with the same URL cannot both see false:
    		// the first marks the key true, the second logs and returns.
    		synchronized (isDownload)
    		{
    			isDown = isDownload.get(key)==null?false:isDownload.get(key);
    			if(!isDown)
    			{
    				isDownload.put(key, true);
    			}
    		}
    		if(!isDown)
        	{
	        	final FileRequest fr_ = fr;
	            workPool.submit(new Runnable()
	            {      	
	                    @Override
	                    public void run()
	                    {
	                            try
	                            {
	                            // Only the request's own file type picks the handler: Icon, Image
	                            // or Normal.
	                            switch (fr_.getFileType())
	                            {
	                                    case Icon:
	                                            downloadIcon(fr_);
	                                            break;
	                                    case Image:
	                                            downloadImage(fr_);
	                                            break;
	                                    case Normal:
	                                            downloadNormal(fr_);
	                                            break;
	                            }
	                            }
	                            finally
	                            {
	                            	// Reset in finally so a download that fails or throws frees
	                            	// the URL for a later attempt; the key is recomputed from the
	                            	// same URL.
	                            	synchronized (isDownload)
	                            	{
	                            		isDownload.put(MCryptoUtils.md5(fr_.getUrl()), false);
	                            	}
	                            }
	                    }
	            });
        	}
    		else
    		{
    			Out.w("this URL is downloading.");
    		}
        }
        
        private File downloadNormal(FileRequest fr)
        {
                File file = null;
                // Both POST request types use the connection POST, and every other request type
                // falls to GET.
                switch (fr.getRequestType())
                {
                        case httpConnPost:
                        case httpClientPost:
                                file = DownloadHttpUtils.httpConnectionPost(fr);
                                break;
                        default:
                                file = DownloadHttpUtils.httpConnectionGet(fr);
                                break;
                }
                if(file==null)
                {
                 	Out.w("file is null.");
                }
                else
                {
                	Out.d("file isn't null.");
                }
                // The file, possibly null, is returned either way; the check only decides what is
                // logged.
                if (MFileUtils.isFileExist(file))
                {
                        Out.d("FileLoader","文件下载成功:" + file.getName());
                }
                else
                {
                        Out.e("FileLoader","文件下载失败."); 
                }
                return file;
        }
        
        
        private void downloadImage(FileRequest fr)
        {
        	Out.i("downloadImage start.");
        	
        	Bitmap bitmap = null;
        	boolean isPicSuccess = false;
        	
            File file;                  //加载的文件对象
            String name = fr.getFileName();        
            if(MTextUtils.notEmpty(name))
            {
            	Out.i("name:"+name);
            }
            else
            {
            	// Without a file name, the URL's MD5 is used and written back into the request, so
            	// the memory key, the listener's file name and the request agree.
            	name = MCryptoUtils.md5(fr.getUrl());
            	Out.i("url:"+fr.getUrl()+",md5 name:"+name);
            	fr.setFileName(name);
            }
            
            String path;
			try
			{
				// Directory is the request's path when set, otherwise the configured image cache;
				// the file lands at SD card root/directory/name.
				path = MSysUtils.getSDCardPath() + "/" + MFileUtils.addPathName(MTextUtils.notEmpty(fr.getPath()) ? fr.getPath() : Talriza.getInstance().config.getValue(KitConfig.CONFIG.IMAGE_CACHE).toString(), name);
				Out.i("缓存路径",""+path);
			} catch (SDCardNotFoundException e)
			{
				e.printStackTrace();
				return;
			}
            file = new File(path);
            // An existing file is decoded without downloading; if decoding fails, doErrorPic
            // deletes it and substitutes the error image, and isPicSuccess stays false.
            if (MFileUtils.isFileExist(file))
            {
            	bitmap = MImageUtils.getBitmap(file);
            	Out.i("fileloader:","文件已经存在,bmp is null ? "+(bitmap==null));
            	if(bitmap == null)
        		{
        			bitmap = doErrorPic( fr, bitmap, file);
        		}
            	else
            	{
            		isPicSuccess = true;
            	}
            	// Cached under name even when the bitmap is null or the error image, so later
            	// lookups by this name find an entry instead of starting a download.
            	putImage(name, bitmap);
            }
            else
            {
            	// A failed download (null) caches a null entry, so getImageByKey does not download it
            	// again. A file deleted after downloading, as the card's first-run cache clearing
            	// does, caches nothing, so the next request downloads it again.
            	file = downloadNormal(fr);  //下载文件
	            if (MFileUtils.isFileExist(file))
	            {
	            	bitmap = MImageUtils.getBitmap(file);
	            	Out.i("fileloader:","文件不存在且重新下载执行结果:bmp is null ? "+(bitmap==null));
	        		if(bitmap == null)
	        		{
	        			bitmap = doErrorPic( fr, bitmap, file);
	        		}
	        		else
	        		{
	        			isPicSuccess = true;
	        		}
        			putImage(name, bitmap);
	            }
	            else if (file == null)
	            {
	            	putImage(name, null);
	            }
            }      
           
            // Runs only when the request asks for a thumbnail; the scaled file is the full path
            // with the _zoom suffix.
            if (fr.isPicZoom())
            {
            	String zoom_name = getZoomName(name);
                File fileZoom = new File(getZoomName(path));
                Bitmap bitmapZoom;
                // An existing thumbnail file is reused rather than scaled again; if it fails to
                // decode, it is deleted and the error image, or null, is cached under the zoom
                // name.
                if (MFileUtils.isFileExist(fileZoom))
                {
                	bitmapZoom = MImageUtils.getBitmap(fileZoom);
                	Out.i("fileloader:","缩放 文件已经存在,zoombmp is null ? "+(bitmapZoom==null));
                	if(bitmapZoom == null)
                	{
                		bitmapZoom = doErrorPic(fr, bitmapZoom, fileZoom);
                	}
                	putImage(zoom_name, bitmapZoom);//将缩略图放于内存缓存           	
                }
                else
                {
                	Out.i("fileloader:","缩放 文件不存在,重新进行缩放处理bitmap is null ? "+(bitmap==null));
                	// Scales whatever bitmap was obtained above, which may be the error image;
                	// only a real decode is saved to the card, so an error image is shown but
                	// never stored as a thumbnail.
                	if(bitmap != null)
                	{
                		bitmapZoom = MImageUtils.imageZoom(bitmap);
                		if(isPicSuccess)
                		{
                			Out.d("已下载正确的图片","保存缩放");
                			MFileUtils.saveBitmap(fileZoom, bitmapZoom);
                		}
                		else
                		{
                			Out.w("下载的图片不可加载","不保存缩放，显示失败图片");
                		}
                		putImage(zoom_name, bitmapZoom);                		
                	}
                	else
                	{
                		Out.e("fileloader:","bmp is null ? "+(bitmap==null)+" 重新缩放处理失败 bitmap 为空");
                	}
                	
                }
            }
            // Both listeners are consulted only when the request carries a context, and both may
            // fire for one download; they run on the pool thread.
            if(fr.getContext()!=null)
            {
		        ImageContextDownloadListener listener = imageStack.get(fr.getContext().hashCode());
		        ImageRequestDownloadListener rlistener = imageRStack.get(fr.hashCode());
		        if(listener!=null)
		        {
		        	// isPicSuccess reflects only the full-size image; a thumbnail failure does not
		        	// change it.
		        	listener.onImageComplete(isPicSuccess,name);
		        	Out.i("ImageContextDownloadListener callback:"+fr.getContext().hashCode());
		        }
		        if(rlistener!=null)
		        {
		        	rlistener.onImageComplete(isPicSuccess,name);
		        	Out.i("ImageRequestDownloadListener callback:"+fr.hashCode());
		        }
            }
            Out.i("downloadImage end.");
            
        }
        
       
        private void downloadIcon(FileRequest fr)
        {
                File file = null;
                // Only httpConnGet and httpConnPost are handled; any other request type downloads
                // nothing, caches nothing and only logs.
                switch (fr.getRequestType())
                {
                        case httpConnGet:
                                file = DownloadHttpUtils.httpConnectionGet(fr);
                                break;
                        case httpConnPost:
                                file = DownloadHttpUtils.httpConnectionPost(fr);
                                break;
                        
                        default:
                        		Out.w("头像下载请求类型未指定");
                                break;
                }
                if (MFileUtils.isFileExist(file))
                {
                	Out.i("头像下载成功:" + file.getName());
                }
                else
                {
                	Out.i("头像下载失败.");
                }
        }
        
        /**
         * 将name转为名字_zoom
         * @param name
         * @return
         */
        public static String getZoomName(String name)
        {
                // No separator is added: "a.png" becomes "a.png_zoom".
                return name + _zoom;
        }
        
        /**
         * 判断是否为缩略图
         * @param name
         * @return
         */
        public static boolean isZoomName(String name)
        {
        	boolean is = false;
        	Out.d(name,"indexOf("+_zoom+"):  "+name.indexOf(_zoom));
            // True when _zoom appears anywhere in the name, not only at the end, so a_zoom_b also
            // counts.
            if(name.indexOf(_zoom) != -1)
            {
            	is = true;
            }
            return is;
        }
        
        /**
		 * 删除无法加载的图片文件，有设置错误图片时返回错误图片，否则返回传入的bitmap
		 * @param fr
		 * @param bitmap
		 * @param file
		 * @return
		 */
		private Bitmap doErrorPic(FileRequest fr, Bitmap bitmap, File file)
		{
			// The undecodable file is deleted so the next card read misses it; the delete result
			// is only logged.
			boolean isdeleted = file.delete();
			Out.e("fileloader:","图片已下载，加载不出来");
			Out.w("fileloader:","由于从文件获取的bitmap is null 执行删除操作:"+isdeleted);
			
		    if(fr.getErrDrawable()!=null)
			{
				bitmap = MImageUtils.drawable2Bitmap(fr.getErrDrawable());
			}
			else
			{
				 Out.w("fileloader bitmapZoom:","未设置默认加载失败后显示的图片");
			}
			// With no error drawable set, the passed bitmap comes back unchanged, and at the call
			// sites that value is null.
			return bitmap;
		}
}
