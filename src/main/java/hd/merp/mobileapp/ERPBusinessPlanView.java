/*
 * Builds a plan page for one product: a theme image fetched over HTTP, then every module of the
 * product listed as a bold title followed directly by that module's menu grid. The constructor
 * inflates the layout and, when a product is given, starts the image load and a background task.
 * That task gets the module list, reading the cache first and the server second, and also fetches
 * and caches each module's menu. When it ends, initTabView appends titles, separators and content
 * views to planlist in module order, with moduleviewMap holding one content view per module code.
 */
package hd.merp.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import hd.merp.muap.R;
import hd.muap.pub.tools.HalfType;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.muap.ui.pub.ClientEnvironment;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.util.HashMap;

public class ERPBusinessPlanView extends LinearLayout implements View.OnClickListener{
    /**
     * Progress dialog for the module-list load; it is created in onPreExecute and dismissed in
     * onPostExecute of the same task.
     */
    Dialog vPD = null;
    LinearLayout planlist=null;
    MenuVO[] tabVOs = null;
    /**
     * Content views by module code; if two modules share a code, the second gets a title but no
     * second content view.
     */
    HashMap<String, View> moduleviewMap = new HashMap<String, View>();
    ERPTabContentFactory tabContentFactory = null;
    MenuVO productVO = null;
    ImageView producttheme = null;
    /**
     * Layout-inflater constructor: productVO stays null, so init stops right after inflating the
     * empty layout.
     */
    public ERPBusinessPlanView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }
    public ERPBusinessPlanView(Context context,MenuVO productVO){
        super(context);
        this.productVO = productVO;
        init();
    }
    private void init(){
        this.addView(inflate(getContext(),R.layout.main_plan,null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        planlist = (LinearLayout)this.findViewById(R.id.plan_list);
        producttheme = (ImageView)this.findViewById(R.id.producttheme);
        if(productVO==null)//从布局生成时没有产品，只留下空布局
            return;
        //用了glider的加载主题图片
        String filename = productVO.getMenucode()+"_TH.png";
        // Glide delivers the bitmap asynchronously on the main thread, so the view can be changed
        // directly inside onResourceReady.
        SimpleTarget simpleTarget = new SimpleTarget<Bitmap>(){   //这里也可用ViewTarget，它代表View的效果，当加载到View的时候会生效
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                if(resource==null){//如果没有主题图片，这隐藏图片域
                    producttheme.setVisibility(GONE);
                }else{//定义圆角主题区域
                    producttheme.setVisibility(VISIBLE);
                    // The bitmap gets its corners rounded by PubTools.getRoundCornerImage with 10
                    // and HalfType.ALL before it becomes the background.
                    Bitmap bmp = PubTools.getRoundCornerImage(resource,10, HalfType.ALL);
                    Drawable image = new BitmapDrawable(getResources(),bmp);
                    producttheme.setBackgroundDrawable(image);
                }
            }
        };
        // Hidden until a bitmap arrives; if the load fails, onResourceReady is not called and the
        // image stays hidden.
        producttheme.setVisibility(GONE);//默认不显示主题图片
        // For example, menu code "P01" gives server URL + "/appimg/P01_TH.png";
        // DiskCacheStrategy.NONE keeps it out of the disk cache, so each new view downloads it
        // again.
        String urlString_TH = ClientEnvironment.getInstance().getUrl()+"/appimg/"+filename;
        Glide.with(getContext())
                .load(urlString_TH)
                .asBitmap()//这里一定要asBitmap()方法，不要转换为gif了
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(simpleTarget);//加载到指定的控件上面
        // The factory must exist before initModule runs, because initTabView calls setCurrentTab,
        // which uses it to build each module's content.
        tabContentFactory = new ERPTabContentFactory(getContext());
        // initModule only starts the task; errors inside the task are reported in onPostExecute,
        // so this catch covers only starting it.
        try{
            initModule();
        }catch(Exception e){
            Toast.makeText(getContext(), PubTools.dealException(e),Toast.LENGTH_SHORT).show();
        }
    }
    private void initModule()throws Exception{
        // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
        // thread, so network calls happen only in doInBackground.
        new AsyncTask<Void, Void, MenuVO[]>(){
            Exception error = null;
            @Override
            protected void onPreExecute(){
                super.onPreExecute();
                vPD = PubTools.show(getContext(), "","正在加载模块列表", true, false);
            }
            @Override
            protected MenuVO[] doInBackground(Void... arg0) {
                MenuVO[] vos = null;
                //先从缓存重读取
                try {
                    // The product's cached module list is used when present; otherwise the server
                    // is queried with the product VO.
                    MenuListVO vosList = PubTools.getModuleListVO(productVO.getMenucode());
                    if(vosList==null){
                        vosList = (MenuListVO)HttpClientUtil.post(productVO, "MODULE", "QUERY");
                    }
                    // A null list from the server makes getMenuVOs throw; the catch stores the
                    // error and vos stays null, so no modules are shown.
                    vos = vosList.getMenuVOs();
                    //获取模块列表后，立刻拉取各模块的菜单并缓存
                    if(vos!=null){
                        // One MENU request per module, each result stored with putModule under the
                        // module code; if one request fails the loop stops, but vos is already
                        // set, so the modules still appear along with the error toast.
                        for(int i=0;i<vos.length;i++){
                            MenuListVO moduleList = (MenuListVO)HttpClientUtil.post(vos[i], "MENU", "QUERY");
                            PubTools.putModule(vos[i].getMenucode(), moduleList);
                        }
                    }
                } catch (Exception e) {
                    Log.e("co", e.toString());
                    error = e;
                }
                return vos;
            }
            @Override
            protected void onPostExecute(MenuVO[] result) {
                super.onPostExecute(result);
                // The dialog is closed before any error toast and before the views are built.
                vPD.dismiss();
                if(error!=null){
                    Toast.makeText(getContext(), PubTools.dealException(error),Toast.LENGTH_SHORT).show();
                }
                // Called on failure as well; initTabView does nothing for a null or empty array.
                initTabView(result);
            }
        }.execute();
    }
    /**
     * Appends, for each module in order, a separator (except before the first), a title and its
     * content. For three modules the order is title, content, line, title, content, line, title,
     * content.
     */
    protected void initTabView(MenuVO[] vos){
        this.tabVOs = vos;
        if(vos!=null&&vos.length>0){
            for(int i=0;i<vos.length;i++){
                MenuVO sysTypeVO =vos[i];
                TextView tabView = new TextView(getContext());
                tabView.setTextSize(16.0f);
                tabView.getPaint().setFakeBoldText(true);
                tabView.setText(sysTypeVO.getMenuname());
                tabView.setMinHeight(PubTools.dip2px(getContext(), 50.0f));
                // Padding is given in raw pixels, while the 50 minimum height goes through dip2px.
                tabView.setPadding(20, 30, 20, 0);
                tabView.setBackgroundColor(getResources().getColor(R.color.white));
                tabView.setSingleLine();
                tabView.setOnClickListener(this);
                // When the client is offline, titles are drawn grey.
                if(ClientEnvironment.getInstance().isOffline()){
                    tabView.setTextColor(Color.GRAY);
                }
                if(i>0){//添加分隔线
                    TextView splitline = new TextView(getContext());
                    // Min and max height of 1 make the separator a one-pixel line.
                    splitline.setMaxHeight(1);
                    splitline.setMinHeight(1);
                    splitline.setBackgroundColor(getResources().getColor(R.color.split_line_color));
                    planlist.addView(splitline);
                }
                planlist.addView(tabView);
                // Called for every index rather than one selected tab, so every module's content
                // is appended right after its own title.
                setCurrentTab(i);
            }
        }
    }
    /**
     * Creates a module's content once per code through the factory; that content is filled later,
     * when the factory's own background query ends.
     */
    private void setCurrentTab(int index){
        if(!moduleviewMap.containsKey(tabVOs[index].getMenucode())){
            View tabView = tabContentFactory.createTabContent(tabVOs[index].getMenucode());
            planlist.addView(tabView);
            moduleviewMap.put(tabVOs[index].getMenucode(), tabView);
        }
    }

    @Override
    public void onClick(View v) {
    }
}
