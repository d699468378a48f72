/*
 * Shows one product as a tabbed page: a theme image from PubTools.getDrawable, a button bar with
 * one title per module, and a ViewFlipper holding module content. The constructor inflates the
 * main layout and, when a product is given, starts a background query of the product's modules on
 * the server. initTabView fills the button bar and selects the first tab. setCurrentTab and
 * onClick keep the flipper and the highlighted button in step, creating each module's content only
 * the first time it is selected and keeping it in moduleviewMap.
 */
package hd.merp.mobileapp;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import hd.merp.muap.R;
import hd.muap.pub.tools.HttpClientUtil;
import hd.muap.pub.tools.PubTools;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.util.HashMap;

public class ERPBusinessView extends LinearLayout implements View.OnClickListener{
    Dialog vPD = null;
    ViewFlipper tabcontent=null;
    LinearLayout buttonbar = null;
    MenuVO[] tabVOs = null;
    /**
     * Content views already added to the flipper, keyed by module code, so switching back to a tab
     * reuses its view instead of querying again.
     */
    HashMap<String, View> moduleviewMap = new HashMap<String, View>();
    ERPTabContentFactory tabContentFactory = null;
    MenuVO productVO = null;
    public ERPBusinessView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init();
    }
    public ERPBusinessView(Context context,MenuVO productVO){
        super(context);
        this.productVO = productVO;
        init();
    }
    private void init(){
        this.addView(inflate(getContext(),R.layout.main,null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        buttonbar = (LinearLayout)this.findViewById(R.id.buttonbar);
        tabcontent = (ViewFlipper)this.findViewById(R.id.tabcontent);
        ImageView producttheme = (ImageView)this.findViewById(R.id.producttheme);
        if(productVO==null)//从布局生成时没有产品，只留下空布局
            return;
        String filename = productVO.getMenucode()+"_TH.png";
        try {
            // The theme image named menu code + "_TH.png" comes from PubTools.getDrawable with
            // "download"; when null the image view is hidden, and an exception is only printed,
            // leaving the view as inflated.
            Drawable image = PubTools.getDrawable(getContext(),"download",filename);
            if(image!=null){
                producttheme.setBackgroundDrawable(image);
            }else{
                producttheme.setVisibility(GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The factory must be set before initModule, since selecting a tab creates content through
        // it.
        tabContentFactory = new ERPTabContentFactory(getContext());
        try{
            initModule();
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(getContext(), e.toString(),Toast.LENGTH_SHORT).show();
        }
    }
    private void initModule()throws Exception{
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
                try {
                    // The module list is always queried from the server here; no cached list is
                    // read first.
                    MenuListVO vosList = (MenuListVO)HttpClientUtil.post(productVO, "MODULE", "QUERY");
                    // A null response makes getMenuVOs throw; the error is kept and vos stays
                    // null, so no tabs are built.
                    vos = vosList.getMenuVOs();
                } catch (Exception e) {
                    Log.e("co", e.toString());
                    error = e;
                }
                return vos;
            }
            @Override
            protected void onPostExecute(MenuVO[] result) {
                super.onPostExecute(result);
                // The progress dialog is closed before any error toast.
                vPD.dismiss();
                if(error!=null){
                    Toast.makeText(getContext(), error.toString(),Toast.LENGTH_SHORT).show();
                }
                // Reached on failure too; initTabView ignores a null or empty result.
                initTabView(result);
            }
        }.execute();
    }
    protected void initTabView(MenuVO[] vos){
        this.tabVOs = vos;
        if(vos!=null&&vos.length>0){
            for(int i=0;i<vos.length;i++){
                MenuVO sysTypeVO =vos[i];
                TextView tabView = new TextView(getContext());
                tabView.setTextSize(15.0f);
                tabView.setText(sysTypeVO.getMenuname());
                tabView.setMinHeight(PubTools.dip2px(getContext(), 50.0f));
                tabView.setPadding(10, 10, 20, 10);
                tabView.setGravity(Gravity.CENTER);
                tabView.setSingleLine();
                tabView.setOnClickListener(this);
                // Buttons are added in the same order as vos, so a button's index in buttonbar
                // equals its index in tabVOs, which onClick and setCurrentTab rely on.
                buttonbar.addView(tabView);
            }
            // With one module the bar is hidden and only its content shows; with two or more the
            // bar is visible.
            if(tabVOs.length==1){
                buttonbar.setVisibility(GONE);
            }else{
                buttonbar.setVisibility(VISIBLE);
            }
            // The first module is selected, which creates its content and highlights its button.
            setCurrentTab(0);
        }
    }
    /**
     * Shows the module at index, creating its content on first use. The flipper position is looked
     * up with indexOfChild, not taken from index: if tabs 0, 2 and 1 are opened in that order, the
     * flipper holds them as 0, 2, 1, so tab 1 sits at position 2.
     */
    private void setCurrentTab(int index){
        if(!moduleviewMap.containsKey(tabVOs[index].getMenucode())){
            View tabView = tabContentFactory.createTabContent(tabVOs[index].getMenucode());
            tabcontent.addView(tabView);
            moduleviewMap.put(tabVOs[index].getMenucode(), tabView);
        }
        tabcontent.setDisplayedChild(tabcontent.indexOfChild(moduleviewMap.get(tabVOs[index].getMenucode())));
        // Each button but the selected one gets the unfocused shape and black text; the selected
        // one gets the focused shape and the theme color.
        for(int i=0;i<buttonbar.getChildCount();i++){
            if(i!=index){
                buttonbar.getChildAt(i).setBackgroundResource(R.drawable.shape_unfoucs_bottom);
                ((TextView)buttonbar.getChildAt(i)).setTextColor(Color.BLACK);
            }else{
                buttonbar.getChildAt(i).setBackgroundResource(R.drawable.shape_foucs_bottom);
                ((TextView)buttonbar.getChildAt(i)).setTextColor(getContext().getResources().getColor(R.color.theme_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked button's position in buttonbar is used as the tabVOs index, so buttonbar
        // must contain only the tab buttons, in module order.
        int index = buttonbar.indexOfChild(v);
        setCurrentTab(index);
    }
}
