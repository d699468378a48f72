/*
 * Lists workflow approval notes passed in the launching intent under "infoListVO", under the
 * linkapprove title. The notes object goes straight into a LinkApproveListAdapter bound to the
 * frg_list list, and nothing is fetched or edited here.
 */
package hd.muap.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.adapter.LinkApproveListAdapter;
import hd.muap.ui.pub.BaseActivity2;
import hd.vo.muap.approve.WorkFlowNoteInfoListVO;

public class LinkApproveActivity extends BaseActivity2 {

    protected WorkFlowNoteInfoListVO wfNoteInfoListVOs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = this.getIntent();
		if (intent != null) {
			// Stays null when there is no intent, and the adapter below then receives null.
			wfNoteInfoListVOs = (WorkFlowNoteInfoListVO)intent.getExtras().get("infoListVO");
		}
		
		initBaseUI();
		((TextView)findViewById(R.id.tv_title)).setText(R.string.linkapprove);
		android.widget.ListView listView = (android.widget.ListView) findViewById(R.id.frg_list);
		LinkApproveListAdapter adapter = new LinkApproveListAdapter(null, this, wfNoteInfoListVOs);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected View createContentView() throws Exception {
		return inflater.inflate(R.layout.linkapprove_list, null);
	}
}
