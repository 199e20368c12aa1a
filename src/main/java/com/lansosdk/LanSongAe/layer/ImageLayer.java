/*
 * Draws one image layer whose pixels come from a bitmap handed in with setBitmap, a bitmap asset
 * loaded from a path, or a video decoded one frame per draw. Each draw call settles the current
 * bitmap: it reloads from the asset when the bitmap is missing or recycled, then takes the next
 * decoded frame, then lets an optional listener swap the bitmap. It then takes the grayscale or
 * blur result once the filter task has one, can apply a 3D rotation filter, and draws the bitmap
 * under parentMatrix, scaled by ScaleUtils. setBitmap, loadAsset and setVideoSource each switch
 * the source and release any running decoder. release and finalize free the decoder and the filter
 * task.
 */
package com.lansosdk.LanSongAe.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lansosdk.LanSongAe.LSOAEVideoSetting;
import com.lansosdk.LanSongAe.OnLSOAeImageLayerListener;
import com.lansosdk.LanSongAe.AeDrawableImpl;
import com.lansosdk.LanSongAe.utils.ScaleUtils;
import com.lansosdk.LanSongAe.value.EffectValue;
import com.lansosdk.LanSongFilter.LanSongGaussianBlurFilter;
import com.lansosdk.LanSongFilter.LanSongGrayscaleFilter;
import com.lansosdk.LanSongFilter.LanSongTransformFilter;
import com.lansosdk.box.VideoFrame;
import com.lansosdk.box.BitmapFilterRenderer;
import com.lansosdk.box.LSOBitmapAsset;
import com.lansosdk.box.LSOLog;
import com.lansosdk.box.MediaProbe;
import com.lansosdk.box.OneBitmapBlurRunnable;
import com.lansosdk.box.CodecUtils;
import com.lansosdk.box.VideoFrameDecoder;

import java.util.ArrayList;

final public class ImageLayer extends  BaseLayer {

    /**
     * Anti-aliasing and bitmap filtering smooth the bitmap when it is drawn into a destination
     * rect of a different size.
     */
    private final Paint               paint   = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);

    /**
     * Reused on every draw so that no Rect is allocated per frame.
     */
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    private LSOBitmapAsset bitmapAsset;

    private Bitmap bitmap;      // 图片纹理.
    private Bitmap frameBitmap=null;  // 上一帧解码出的视频图片, 由本类回收.

    private String    layerName;
    /**
     * When true, the asset's bitmap is scaled to compWidth × compHeight on load.
     */
    private boolean   keepSize=true;

    private MediaProbe videoSource;               // 视频源.
    private VideoFrameDecoder videoDecoder;           // 视频解码器.
    private LSOAEVideoSetting videoSetting;        // 视频参数.

    /**
     * Timestamp in microseconds of the last accepted decoded frame, passed to the listener; it
     * stays 0 for still images.
     */
    private long      frameTime = 0;

    private String imageId=null;

    /**
     * At most one filter task runs per layer, because applyBlur returns early while this is
     * non-null; release clears it.
     */
    private OneBitmapBlurRunnable blurTask=null;
    private float blurValue=0f;
    /**
     * Set once the filtered result has replaced the bitmap, after which draw stops checking the
     * task.
     */
    private boolean blurApplied=false;
    private boolean grayscale=false;

    private OnLSOAeImageLayerListener listener=null;

    private int resetCount=0;
    /**
     * Counts draws made with no source at all; only every 70th is logged.
     */
    private int drawFailCount=0;

    // 3D变换时使用的原始图片.
    private Bitmap cachedBitmap=null;
    private Bitmap rotatedBitmap=null;  // 上一次3D变换的结果.

    // 资源原始宽高.
    private  int width;
    private int height;

    ImageLayer(AeDrawableImpl composition, LayerData layerData) {
        super(composition, layerData);

        // The image id is cached here, so getImageId only falls back to the layer model when the
        // data had none.
        imageId=layerData.getImageId();
        blurApplied=false;

        width=(int)layerData.getImageWidth();
        height=(int)layerData.getImageHeight();

        // 预处理中只处理单个高斯模糊.
        if(layerData.effects!=null && layerData.effects.size()==1){
            float effectBlurValue=(Float)((EffectValue)layerData.effects.get(0)).value; //0.0以上就算;

            // Values above 30 are reduced to 80% and the result is capped at 50. For example 20
            // stays 20, 40 becomes 32, and 70 becomes 56 and is then capped to 50.
            blurValue=effectBlurValue;
            if(effectBlurValue>30f){
                blurValue= effectBlurValue*0.8f;
            }
            if(blurValue>50f){
                blurValue=50f;
            }
            LSOLog.e("blur value : "+effectBlurValue  +" trueBlurValue:"+blurValue);
        }
        grayscale=layerData.grayscale;
    }
    // 为图片模糊增加
    private void applyBlur(Bitmap bm){

        if(!needsBlur()){
            return;
        }
        if(blurTask!=null){
            return;
        }
        if(bm==null){
            return;
        }
        ArrayList filters=new ArrayList();
        if(grayscale){
            LanSongGrayscaleFilter grayscaleFilter=new LanSongGrayscaleFilter();
            filters.add(grayscaleFilter);
        }
        if(blurValue>0){
            LanSongGaussianBlurFilter blurfilter=new
                    LanSongGaussianBlurFilter();
            blurfilter.setBlurFactor(blurValue);
            filters.add(blurfilter);
        }
        blurTask=new OneBitmapBlurRunnable(bm,filters);
        blurTask.start();
    }

    /**
     * True if either filter applies, so a grayscale-only layer also goes through the filter path.
     */
    private boolean needsBlur(){
        return blurValue>0 || grayscale;
    }

    /**
     * 获取ImageLayer的名字,
     * 在一个字符串中标识自己的文件信息.
     * @return
     */
    public final String getLayerName(){
        // Null until setLayerName has been called.
        return  this.layerName;
    }

    /**
     * 设置layer  source.
     * @param bm
     */
    public final void setBitmap(Bitmap bm){

        // A null argument keeps the current bitmap but still retries the blur. Clearing
        // videoSource and releasing its decoder stops draw from replacing this bitmap with
        // decoded frames.
        if(bm!=null){
            this.bitmap=bm;
            this.videoSource=null;
            if (videoDecoder != null) {
                videoDecoder.release();
                videoDecoder = null;
            }
        }
        applyBlur(this.bitmap);
    }

    @Override
    public final void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {

        // With no bitmap, asset or video there is nothing to draw. The log fires on calls 0, 70,
        // 140 and so on.
        if(bitmap ==null && bitmapAsset==null && videoSource==null){
          if((drawFailCount%70)==0){
              LSOLog.e("Ae Json image not call updateXXX. bitmap ==null."+"image id:"+imageId +" draw times:"+drawFailCount);
          }
          drawFailCount++;
          return;
        }
        //步骤1, 对图片资源进行处理:
        // 当bitmap被回收时, 再次获取
        if(bitmap==null || bitmap.isRecycled()){
            Bitmap loadedBitmap=null;
            Bitmap srcBm=null;
            if (bitmapAsset != null) {
                srcBm=bitmapAsset.getBitmap();
                loadedBitmap=srcBm;
                if(keepSize){
                    // If scaleBitmap returns null, the asset's bitmap is used at its own size.
                    Bitmap scaledBitmap= CodecUtils.scaleBitmap(loadedBitmap,compWidth,compHeight);
                    if(scaledBitmap!=null){
                        loadedBitmap=scaledBitmap;
                    }
                }
            }
            if (loadedBitmap != null) {
                this.bitmap=loadedBitmap;
                // Only the scaled copy is kept, so the asset's own bitmap is handed back through
                // setRecycleBitmap.
                if( srcBm != loadedBitmap){
                    bitmapAsset.setRecycleBitmap();
                }
                applyBlur(this.bitmap);
            }
        }

        // A video source also overrides a bitmap set earlier, once the first valid frame arrives.
        if (videoSource != null) {
            // One frame is decoded per draw call, so playback advances with the draw rate. A frame
            // is used only if it has a bitmap and is not invalid, and the previous decoded frame is
            // recycled first; bitmaps from setBitmap or the listener belong to the caller.
            videoDecoder.decodeNext();
            VideoFrame bitframe=videoDecoder.getFrame();
            if (bitframe != null && bitframe.bitmap != null && !bitframe.invalid) {
                if(frameBitmap!=null){
                    if(!frameBitmap.isRecycled()){
                        frameBitmap.recycle();
                    }
                }
                frameBitmap=bitframe.bitmap;
                this.bitmap=bitframe.bitmap;
                frameTime=bitframe.timeUs;
            }
        }
        //____设置修改后的图片到bitmap上面____
        if(listener!=null){
            Bitmap listenerBitmap=listener.onLSOAeImageLayerProcess(getImageId(),this.getLayerInfo(),this.bitmap,this.frameTime);
            if(listenerBitmap!=null){
               if(!listenerBitmap.equals(bitmap)){

                   if(this.bitmap!=null){
                       bitmap=null;  // 释放, 不能recyle, 因为是用户接口返回的,不在本类中进行释放.
                   }
                   this.bitmap=listenerBitmap;
               }
            }
        }
        // When the filter output matches the current bitmap's size it is used as is. Otherwise it
        // is scaled to that size with filtering, and the unscaled output is recycled. A null
        // output is logged and checked again on the next draw, because blurApplied stays false.
        if(needsBlur() && !blurApplied){
            if(blurTask!=null){
                Bitmap blurMaskBmp=   blurTask.getRenderBitmap();
                if(blurMaskBmp!=null){
                    if(blurMaskBmp.getWidth() == bitmap.getWidth() &&
                            blurMaskBmp.getHeight()==bitmap.getHeight()){
                        blurApplied=true;
                        bitmap=blurMaskBmp;
                    }else{
                        Bitmap scaledBlurBitmap=Bitmap.createScaledBitmap(blurMaskBmp,bitmap.getWidth(), bitmap.getHeight(),true);
                        if (scaledBlurBitmap!= null) {
                            blurMaskBmp.recycle();
                            blurApplied=true;
                            blurMaskBmp = scaledBlurBitmap;
                            bitmap=blurMaskBmp;
                        }
                    }
                }else{
                    LSOLog.e("ImageAelayer : Ae restore image EF error.  GPURender return null ");
                }
            }
        }
        if(bitmap!=null && !bitmap.isRecycled()){
            // 3D rotation is only applied when the transform animation reports 3D as enabled.
            if(transformAnimation.is3DEnabled()){

                // The source is kept until a new frame, bitmap or blur result replaces it. Each frame
                // rotates that source rather than the last rotated output, so rotations do not
                // accumulate.
                if(cachedBitmap==null || bitmap!=rotatedBitmap){
                    cachedBitmap=bitmap;
                }
                Bitmap srcBitmap=cachedBitmap;   //一个3D变换图,是以原始图片为中心的.

                float xrotate=transformAnimation.getRotateX();
                float yrotate=transformAnimation.getRotateY();
                float zrotate=transformAnimation.getRotateZ();

                // A new filter and renderer are built on every draw from the current X, Y and Z
                // angles, and the steps run in the order init, render, getResult. If the result is
                // null, the unrotated bitmap is drawn.
                LanSongTransformFilter  filter=new LanSongTransformFilter();
                filter.setRorate3DSkewly(xrotate,yrotate,zrotate);
                ArrayList filters=new ArrayList();
                filters.add(filter);

                BitmapFilterRenderer renderer=new BitmapFilterRenderer(srcBitmap ,filters);
                renderer.init();
                renderer.render();
                Bitmap outBitmap=renderer.getResult();
                if(outBitmap!=null){
                    this.bitmap=outBitmap;
                    rotatedBitmap=outBitmap;
                }
            }
            //_________________1 设置透明度;__________________
            float scale = ScaleUtils.getScale();

            this.paint.setAlpha(parentAlpha);
            // save and restore keep the concatenated parentMatrix from affecting later drawing on
            // the same canvas.
            canvas.save();

            // 把渲染到Canvas的内容统一进行缩放.
            canvas.concat(parentMatrix);
            this.srcRect.set(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
            int dstWidth=(int)(bitmap.getWidth()* scale);
            int dstHeight=(int)(bitmap.getHeight()* scale);
            this.dstRect.set(0, 0, dstWidth, dstHeight);
            canvas.drawBitmap(this.bitmap, this.srcRect, this.dstRect, this.paint);
            canvas.restore();
        }else {
           // Reached when the bitmap is null or recycled after every step above.
           LSOLog.e("image Layer draw error.  imgBitmap ==null "+"image id:"+this.layerId+" image Name:"+this.layerName);
        }
    }

    @Override
    public final void getBounds(RectF outBounds, Matrix matrix) {
        // The right and bottom edges are clamped to the bitmap size, or to the video size when
        // there is no bitmap, before mapping through transform. For example, a right edge of 2000
        // with a 1080-wide bitmap becomes 1080.
        super.getBounds(outBounds, matrix);
        if (bitmap != null) {
            outBounds.set(outBounds.left, outBounds.top,  Math.min(outBounds.right, bitmap.getWidth()), Math.min(outBounds.bottom, bitmap.getHeight()));
            transform.mapRect(outBounds);
        } else if (videoSource != null) {
            outBounds.set(outBounds.left, outBounds.top,  Math.min(outBounds.right, videoSource.getWidth()), Math.min(outBounds.bottom, videoSource.getHeight()));
            transform.mapRect(outBounds);
        }
    }

    /**
     * Passing null removes the listener, which draw then skips.
     */
    public final void setListener(OnLSOAeImageLayerListener newlistener){
         this.listener=newlistener;
    }

    protected final void setLayerName(String name){
        this.layerName= name;
    }

    /**
     * 加载一个Bitmap图片包装类.
     * @param path
     * @param sameSize
     */
    public final void loadAsset(String path, boolean sameSize)
    {
        // If the asset constructor throws, the stack trace is printed and the previous sources
        // stay as they were. Clearing bitmap makes the next draw load from the asset, and the
        // video source's decoder is released.
        try {
            // keepSize is updated only when the asset is created without an exception.
            bitmapAsset= new LSOBitmapAsset(path);
            bitmap=null;
            videoSource=null;
            if (videoDecoder != null) {
                videoDecoder.release();
                videoDecoder = null;
            }
            keepSize=sameSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 设置替换图层资源为视频源。
     * videoSetting为null时使用默认参数.
     *
     * @param source 视频源
     * @param videoSetting 视频参数
     * @return  是否设置成功
     */
    public final boolean setVideoSource(MediaProbe source,   LSOAEVideoSetting videoSetting) {
        // Any previous decoder is released before the new one is built. The current bitmap is kept
        // and shown until a valid frame replaces it.
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
        }
        this.videoSource = source;

        this.videoSetting =videoSetting;
        // A null setting is replaced by a default LSOAEVideoSetting, so the fields read below are
        // never null.
        if( videoSetting  ==null) {
            this.videoSetting = new LSOAEVideoSetting();
        }

        // The decoder is configured with the composition size and frame rate, given its time
        // range, and only then started. The method returns true on every path that does not throw.
        videoDecoder = new VideoFrameDecoder( videoSource  );
        videoDecoder.configure( compWidth, compHeight, frameRate ,this.videoSetting.isSizeSameAsJson );
        videoDecoder.setTimeRange(this.videoSetting .startTimeUs, this.videoSetting .endTimeUs);
        videoDecoder.start();
        return true;
    }



    @Override
    public final void release() {
        // The current bitmap is recycled here only when an asset was loaded; then the asset is
        // told to recycle its own bitmap.
        if (bitmapAsset != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmapAsset.setRecycleBitmap();
        }
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
        }
        if(blurTask!=null){
            blurTask.release();
            blurTask=null;
        }
        // Resetting this, together with clearing blurTask, lets a later applyBlur start a new
        // filter task and have its result used.
        blurApplied=false;
    }
    /**
     * 外部通过这个方法refresh某个image
     * @return
     */
    public final String getImageId(){
        // Looked up lazily from the layer model when the layer data gave no id.
        if(imageId==null){
            imageId=layerModel.getImageId();
        }
        return  imageId;
    }
    /**
     * 返回对应的json原始宽度.
     * @return
     */
    public final int getCompWidth(){
         // Composition size held by BaseLayer, also used as the asset scaling target and the
         // decoder size.
         return this.compWidth;
    }
    public final int getCompHeight(){
         return  this.compHeight;
    }

    @Override
    protected final void finalize() throws Throwable {
        super.finalize();
        // Frees the same resources as release, but leaves blurApplied as it is.
        if (bitmapAsset != null) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
            bitmapAsset.setRecycleBitmap();
        }
        if (videoDecoder != null) {
            videoDecoder.release();
            videoDecoder = null;
        }
        if(blurTask!=null){
            blurTask.release();
            blurTask=null;
        }
    }
    public final void resetCounter(){
        resetCount=0;
    }
}
