/*
 * A builder for a two-item chooser that starts either the camera or the gallery for a result,
 * using ICoConstant.TAKE_PICTURE or CHOOSE_PICTURE as the request code. When a billItem is given,
 * its item code is stored with PubTools.putRequestKey under the same request code before launch,
 * so the result can be tied back to the item. The camera path first checks the CAMERA permission
 * through EasyPermissions. If it is missing, only the permission request is made and the camera is
 * not opened here. getImgPath and getUriPath turn the camera file or the gallery result into a
 * file path.
 */
package hd.muap.ui.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import hd.itf.muap.pub.ICoConstant;
import hd.merp.mobileapp.MainActivity;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.BillItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class SwitchImageDialog extends AlertDialog.Builder {

    private File imageFile;
    public List<String> takeImgPath;     //拍照后得到图片的临时存放地址
    private BillItem billItem=null;

    public SwitchImageDialog(Context context) {
        super(context);
        init(context);
    }

    public SwitchImageDialog(Context p_context, BillItem p_billItem) {
        super(p_context);
        this.billItem = p_billItem;
        init(p_context);
    }

    public SwitchImageDialog(Context context, BillItem p_billItem, int themeResId) {
        super(context, themeResId);
        this.billItem = p_billItem;
        init(context);
    }

    private void openCamera(Context context) {

        if (takeImgPath == null) {
            takeImgPath = new ArrayList<String>();
        }
        //打开相机的Intent
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is named after the current time in milliseconds, in the external storage root.
        // On Android 7.0 and newer it is replaced just below.
        imageFile = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis()+".jpg");

        // On API 24 and newer, a MediaStore entry is inserted and its content uri is passed as the
        // camera output. imageFile is then resolved from that uri, so getImgPath can still check a
        // real path.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){ // 7.0以上版本
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri mCameraTempUri = ((Activity)context).getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            imageFile = new File(PubTools.getRealPathFromUri(context, mCameraTempUri)); // 相机写入媒体库给的文件
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraTempUri);
        }else{ //7.0以下版本
            Uri imageUri = Uri.fromFile(imageFile);
            System.out.println(imageFile+"--------");
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }
        // MainActivity.photoPath always receives the newest recorded path.
        takeImgPath.add(imageFile.getAbsolutePath());
        if(context instanceof MainActivity ) {
            ((MainActivity)context).photoPath = takeImgPath.get(takeImgPath.size() - 1);
        }
        ((Activity)context).startActivityForResult(openCameraIntent,ICoConstant.TAKE_PICTURE);
    }

    private void init(final Context context) {
        setTitle("图片来源");
        setNegativeButton("取消", null);
        setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://拍照
                        try {
                            String[] perms = {Manifest.permission.CAMERA};
                            if(billItem!=null)
                                PubTools.putRequestKey(ICoConstant.TAKE_PICTURE,billItem.getItemcode());
                            if (EasyPermissions.hasPermissions(context, perms)) {
                                openCamera(context);
                            } else {
                                // The request code passed to EasyPermissions is 0.
                                EasyPermissions.requestPermissions(context, "必要的权限", 0, perms);
                            }
                        }catch(Exception e){
                            // Any exception on the camera path becomes a toast text built by
                            // PubTools.dealException.
                            ToastUtil.showToast(context, PubTools.dealException(e));
                        }

                        break;
                    case 1://相册
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        if(billItem!=null)
                            PubTools.putRequestKey(ICoConstant.CHOOSE_PICTURE,billItem.getItemcode());
                        ((Activity) context).startActivityForResult(openAlbumIntent, ICoConstant.CHOOSE_PICTURE);
                        break;
                }
            }
        });
        AlertDialog dlg = create();
        dlg.setCanceledOnTouchOutside(true);
    }

    /**
     * Returns null before the camera has been opened or when no file exists at the path, for
     * example after the capture was cancelled.
     */
    public String getImgPath(){
        return imageFile!=null&& imageFile.exists()?imageFile.getAbsolutePath():null;
    }
    /**
     * data must be the non-null result intent. Its uri is turned into a file path by
     * PubTools.getRealPathFromUri.
     */
    public String getUriPath(Intent data,Activity activity){
        Uri imgUri = data.getData();
        String imgPath = PubTools.getRealPathFromUri(activity,imgUri);
        return imgPath;
    }
}
