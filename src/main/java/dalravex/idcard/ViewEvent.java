package dalravex.idcard;

import android.graphics.Bitmap;
import android.os.Parcelable;

/**
 * 预览事件回调
 */
public interface ViewEvent {
    /**
     * 相机没有授权相机权限
     */
    public void onCameraDenied();
    /**
     * 超时回调
     */
    public void onTimeOut(Bitmap image);
    /**
     * 检测到身份证
     */
    public void onCardDetected(Parcelable result);

    /**
     * 识别一面后，继续识别另一面：页面刷新
     */
    public void refreshScanViewByRecoContnueWithSide(boolean backSide);

    /**
     * 如果开启了多张连续扫描，当识别到另一面错误面的时候回调
     */
    public void onRecoErrorWithWrongSide();

    /**
     * 返回
     */
    public void onBack();

    /**
     * 光照发生改变
     */
    public void onLightChanged(float lightValue);

    /**
     * 暂停识别
     */
    public void onPauseRecognize();
}
