/*
 * Flattens one bill into a single mixed list for a RecyclerView. The list holds the BillVO head,
 * then for each menu a title string, up to num body rows wrapped in BillGroupRecyclerVO, and a
 * GroupActionVO "more" row when there are more rows than that. A "流程" title and the workflow notes
 * come last. getItemViewType picks a layout from each element's class, onCreateViewHolder inflates
 * it and onBindViewHolder fills it. A body-row tap goes through onItemClick to the host
 * CardGroupRecyclerActivity, and a more-row tap goes through onClick, which inserts the next page
 * of rows before that action row; the context must be that activity.
 */
package hd.muap.pub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import hd.merp.muap.R;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.muap.pub.tools.PubTools;
import hd.muap.pub.tools.ToastUtil;
import hd.muap.ui.bill.CardGroupRecyclerActivity;
import hd.muap.ui.view.LinearRepeatLayout;
import hd.muap.vo.pub.bill.BillGroupRecyclerVO;
import hd.muap.vo.pub.bill.GroupActionVO;
import hd.vo.muap.approve.WorkFlowNoteInfoListVO;
import hd.vo.muap.approve.WorkFlowNoteInfoVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 卡片的RecyclerView设配器
 *
 */
public class BillGroupRecyclerAdapter extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	// 通过设置五种不同的布局
	private MenuListVO menuListVO = null;
	private BillVO aggVO = null;
	/**
	 * Element class decides the row type, and order matters because paging inserts new rows just
	 * before their GroupActionVO.
	 */
	private List<Object> objects = null;
	/**
	 * View-type codes returned by getItemViewType; they must stay distinct for the dispatch in
	 * onCreateViewHolder.
	 */
	private int HEAD = 0;
	private int ITEM_TITLE = 1;
	private int ITEM_CONTENT = 2;
	private int FLOW_CONTENT = 3;
	private int ACTION_BUTTON = 4;
	private WorkFlowNoteInfoListVO wfNoteInfoListVOs = null;
	/**
	 * Page size: initData shows the first 10 body rows per menu and each more-click adds up to 10.
	 */
	private Integer num = 10;
	protected Context context;

	public BillGroupRecyclerAdapter(Context context, MenuListVO menuListVO,
			BillVO aggVO, WorkFlowNoteInfoListVO wfNoteInfoListVOs) {
		this.context = context;
		this.menuListVO = menuListVO;
		this.aggVO = aggVO;
		this.wfNoteInfoListVOs = wfNoteInfoListVOs;
		initData();
	}

	private void initData() {
		objects = new ArrayList<Object>();
		// 加入主数据
		objects.add(aggVO);
		if (menuListVO != null) {
			for (int i = 0; i < menuListVO.getMenuVOs().length; i++) {
				MenuVO menuVO = menuListVO.getMenuVOs()[i];
				objects.add(menuVO.getMenuname());
				HashMap<String, Object>[] bodyVOs = aggVO
						.getTableVO(getTabCode(menuVO.getMenucode()));
				if (bodyVOs != null && bodyVOs.length > 0) {
					// With 23 body rows, rows 0-9 are added and the check below adds an action row
					// with total 23.
					for (int j = 0; j < bodyVOs.length && j < num; j++) {
						BillGroupRecyclerVO vo = new BillGroupRecyclerVO();
						vo.setMenuVO(menuVO);
						vo.setVo(bodyVOs[j]);
						// 加入子数据
						objects.add(vo);
					}
					//加入子数据中数据的个数
					if (bodyVOs.length > num) {
						GroupActionVO actionVO = new GroupActionVO();
						actionVO.setMenuVO(menuVO);
						// 页数标记
						actionVO.setPagenum(1);
						actionVO.setTotalcount(bodyVOs.length);
						// 加入子数据的查看更多
						objects.add(actionVO);
					}
				}

			}

		}
		// The section, title included, is added only when the note list and its array are both
		// non-null.
		if (wfNoteInfoListVOs != null
				&& wfNoteInfoListVOs.getWfNoteInfoVOs() != null) {
			// 加入流程数据
			objects.add("流程");
			for (int i = 0; i < wfNoteInfoListVOs.getWfNoteInfoVOs().length; i++) {
				objects.add(wfNoteInfoListVOs.getWfNoteInfoVOs()[i]);
			}
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent,
			int viewType) {
		RecyclerView.ViewHolder holder = null;
		View view = null;
		// Returns null for a type not listed; default-class elements never reach it, because
		// super.getItemViewType returns 0, the HEAD code.
		if (viewType == ITEM_TITLE) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.aty_group_title, parent, false);
			holder = new ViewHolderTitle(view);
		} else if (viewType == ITEM_CONTENT) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.group_list_item, parent, false);
			holder = new ViewHolderContent(view, this);
		} else if (viewType == FLOW_CONTENT) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.group_linkapprove_list_item, parent, false);
			holder = new ViewHolderFlow(view);
		} else if (viewType == HEAD) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cardheadview, parent, false);
			holder = new ViewHolderHead(view, context);
		} else if (viewType == ACTION_BUTTON) {
			view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.aty_group_action, parent, false);
			holder = new ViewHolderAction(view, this);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// 绑定数据
		if (holder instanceof ViewHolderTitle) {
			ViewHolderTitle h = (ViewHolderTitle) holder;
			h.titleview.setText(getItem(position).toString());
		} else if (holder instanceof ViewHolderContent) {
			ViewHolderContent h = (ViewHolderContent) holder;
			BillGroupRecyclerVO groupRecyclerVO = (BillGroupRecyclerVO) getItem(position);
			try {
				MenuVO menuVO = groupRecyclerVO.getMenuVO();
				String str = VOTableCache.getListHtmlTemplet(menuVO);
				if (!BillTools.isNull(str)) {
					// Templates mark fields as @name@, so after split the odd slots are field
					// names: "a@code@b@name@" splits to [a, code, b, name], and slots 1 and 3 are
					// replaced by the row map's values.
					String[] split = str.split("@");
					for (int i = 1; i < split.length; i = i + 2) {
						String value = BillTools.getString(BillTools
								.getAttributeValue(groupRecyclerVO.getVo(),
										split[i]));
						str = str.replace("@" + split[i] + "@", value);
					}
					h.webview.loadDataWithBaseURL(null, str, "text/html",
							"utf-8", null);
				}
			} catch (Exception e) {
				// A template or lookup error shows a toast instead of failing the bind.
				ToastUtil.showToast(context, PubTools.dealException(e));
			}
		} else if (holder instanceof ViewHolderFlow) {
			ViewHolderFlow h = (ViewHolderFlow) holder;
			WorkFlowNoteInfoVO infoVO = (WorkFlowNoteInfoVO) getItem(position);
			String shortname = null;
			// A 3-character name shows its last two characters ("ABC" gives "BC"); otherwise the
			// first two are shown ("ABCD" gives "AB"), or the whole name if it is shorter.
			if (infoVO.getCheckname().length() == 3) {
				shortname = infoVO.getCheckname().substring(1);
			} else {
				shortname = infoVO.getCheckname().substring(0,
						Math.min(2, infoVO.getCheckname().length()));
			}
			h.checkmansignView.setText(shortname);
			h.checkmanView.setText(infoVO.getCheckname());
			h.approvestateView.setText(infoVO.getApprovestate());
			h.dealtimeView.setText(infoVO.getDealdate());
			h.totaltimeView.setText(infoVO.getTotaltime());
			h.checknoteView.setText(infoVO.getChecknote());
		} else if (holder instanceof ViewHolderHead) {
			ViewHolderHead h = (ViewHolderHead) holder;
			// The head content was built once by initHeadView in the holder's constructor, so
			// binding only asks for a fresh layout.
			h.headview.requestLayout();
		} else if (holder instanceof ViewHolderAction) {
			ViewHolderAction h = (ViewHolderAction) holder;
			GroupActionVO actionVO = (GroupActionVO) getItem(position);
			// The shown count is pages times num, capped at the total: pagenum 2 and total 23 give
			// min(20, 23) = 20.
			int curnum = Math.min(actionVO.getPagenum().intValue() * num,
					actionVO.getTotalcount());
			// The tag carries the action VO to onClick, which needs its menu and page.
			h.actionview.setTag(actionVO);
			h.curview.setText("当前" + curnum + "条");
			h.totalview.setText("共" + actionVO.getTotalcount() + "条");
		}

	}

	@Override
	public int getItemViewType(int position) {
		// Dispatch is by element class; String covers both menu titles and the workflow title.
		return objects.get(position) instanceof String ? ITEM_TITLE
				: objects.get(position) instanceof BillGroupRecyclerVO ? ITEM_CONTENT
						: objects.get(position) instanceof WorkFlowNoteInfoVO ? FLOW_CONTENT
								: objects.get(position) instanceof BillVO ? HEAD
										: objects.get(position) instanceof GroupActionVO ? ACTION_BUTTON
												: super.getItemViewType(position);
	}

	@Override
	public int getItemCount() {
		return objects == null ? 0 : objects.size();
	}

	protected String getTabCode(String menucode) {
		// Takes the text after the first underscore, so "menu_tab1" gives "tab1"; with no
		// underscore indexOf gives -1, the start becomes 0 and the whole code is returned.
		int index = menucode.indexOf("_") + 1;
		String tabcode = menucode.substring(index);
		return tabcode;
	}

	/**
	 * 获得指定位置的项
	 */
	protected Object getItem(int pos) {
		return this.objects.get(pos);
	}

	private static class ViewHolderContent extends RecyclerView.ViewHolder
			implements View.OnClickListener {
		private AdapterView.OnItemClickListener itemClickListener;

		private WebView webview;

		private ViewHolderContent(View itemView,
				AdapterView.OnItemClickListener itemClickListener) {
			super(itemView);
			this.itemClickListener = itemClickListener;
			this.webview = (WebView) itemView.findViewById(R.id.webview);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Forwards the tap with a null parent and the current adapter position, which stays
			// correct after paging inserts rows above.
			itemClickListener.onItemClick(null, v, getAdapterPosition(),
					getItemId());
		}
	}

	private static class ViewHolderFlow extends RecyclerView.ViewHolder {
		/**
		 * 审批人简称
		 */
		TextView checkmansignView;
		/**
		 * 审批人
		 */
		TextView checkmanView;
		/**
		 * 批准状态
		 */
		TextView approvestateView;
		/**
		 * 处理时间
		 */
		TextView dealtimeView;

		/**
		 * 审批时长
		 */
		TextView totaltimeView;
		/**
		 * 审批批语
		 */
		TextView checknoteView;

		private ViewHolderFlow(View itemView) {
			super(itemView);
			checkmansignView = (TextView) itemView
					.findViewById(R.id.checkmansign);
			checkmanView = (TextView) itemView.findViewById(R.id.checkman);
			approvestateView = (TextView) itemView
					.findViewById(R.id.approvestate);
			dealtimeView = (TextView) itemView.findViewById(R.id.dealtime);
			totaltimeView = (TextView) itemView.findViewById(R.id.totaltime);
			checknoteView = (TextView) itemView.findViewById(R.id.checknote);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only content holders call this, so the element at that position is a
		// BillGroupRecyclerVO.
		BillGroupRecyclerVO vo = (BillGroupRecyclerVO) getItem(position);
		((CardGroupRecyclerActivity) context).showBodyCardData(vo);
	}

	@Override
	public void onClick(View v) {
		GroupActionVO actionVO = (GroupActionVO) v.getTag();
		HashMap<String, Object>[] bodyVOs = aggVO
				.getTableVO(getTabCode(actionVO.getMenuVO().getMenucode()));
		// With pagenum p the slice is p*num up to min((p+1)*num, total); with p=1 and 23 rows this
		// loads rows 10-19 and p becomes 2, and the next click loads 20-22.
		int start = actionVO.getPagenum().intValue() * num;
		int end = Math.min((actionVO.getPagenum().intValue() + 1) * num,
				bodyVOs.length);
		int index = objects.indexOf(actionVO);
		if (start < end) {
			for (int i = start; i < end; i++) {
				BillGroupRecyclerVO vo = new BillGroupRecyclerVO();
				vo.setMenuVO(actionVO.getMenuVO());
				vo.setVo(bodyVOs[i]);
				// 加入子数据
				objects.add(index, vo);
				notifyItemInserted(index);
				index++;
			}
			actionVO.setPagenum(actionVO.getPagenum() + 1);
			// After the loop index points at the action row, so this refreshes its current-count
			// text.
			notifyItemChanged(index);
		} else {
			// Once start reaches end nothing is inserted and the page number stays unchanged.
			ToastUtil.showToast(context, "没有更多数据");
		}
	}

	private static class ViewHolderTitle extends RecyclerView.ViewHolder {

		private TextView titleview;

		private ViewHolderTitle(View itemView) {
			super(itemView);
			this.titleview = (TextView) itemView.findViewById(R.id.tv_title);
		}
	}

	private static class ViewHolderHead extends RecyclerView.ViewHolder {
		private Context context;
		private LinearRepeatLayout headview;

		private ViewHolderHead(View itemView, Context context) {
			super(itemView);
			this.context = context;
			this.headview = (LinearRepeatLayout) itemView
					.findViewById(R.id.head_cardlayout);
			((CardGroupRecyclerActivity) context).initHeadView(headview);
		}
	}

	private static class ViewHolderAction extends RecyclerView.ViewHolder
			implements View.OnClickListener {
		private View.OnClickListener clickListener;

		private TextView actionview;

		private TextView totalview;

		private TextView curview;

		private ViewHolderAction(View itemView,
				View.OnClickListener clickListener) {
			super(itemView);
			this.clickListener = clickListener;
			this.actionview = (TextView) itemView.findViewById(R.id.tv_action);
			this.totalview = (TextView) itemView.findViewById(R.id.totalnumber);
			this.curview = (TextView) itemView.findViewById(R.id.curnumber);
			// Only the action text is clickable; the click passes that view, whose tag holds the
			// GroupActionVO, to the adapter's onClick.
			actionview.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			clickListener.onClick(v);
		}
	}
}
