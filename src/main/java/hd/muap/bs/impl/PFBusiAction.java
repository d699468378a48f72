/*
 * Runs one action on a bill of a registered bill type. The BillTypeVO is read by primary key, and
 * plugins bound to its node code and the action run their before hooks. The action class
 * registered for that bill type and action then does the work, and the same plugin list runs its
 * after hooks on the same BillVO. Before hooks can therefore change the bill the action class
 * receives. Both registration lookups skip rows whose dr is set.
 */
package hd.muap.bs.impl;

import hd.muap.bs.dao.BaseDAO;
import hd.muap.bs.lock.BillPKLock;
import hd.muap.bs.lock.ConsistencyCheck;
import hd.muap.itf.plugin.IBillBusiAction;
import hd.muap.itf.plugin.IBusiplugin;
import hd.muap.itf.pub.IPFBusiAction;
import hd.muap.vo.billtype.BillTypeVO;
import hd.muap.vo.busiplugin.BillBusiActionVO;
import hd.muap.vo.busiplugin.BusiPluginVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.MosInfoProxy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 针对平台交换单据类型的业务处理
 * 
 */
public class PFBusiAction implements IPFBusiAction {
	/**
	 * 处理单据操作
	 * 
	 * @param pk_billtype
	 * @param action
	 * @param billVO
	 * @return
	 */
	@Override
	public Object processAction(String pk_billtype, String action, BillVO billVO) throws Exception {
		
		// A null bill returns null before any lookup, so plugins and action classes never receive
		// null.
		if (billVO == null) {
			return null;
		}
		
		BaseDAO dao = new BaseDAO();
		BillTypeVO billTypeVO = (BillTypeVO) dao.queryByPrimaryPk(BillTypeVO.class.getName(), pk_billtype);
		
		// 获取单据业务插件
		ArrayList<Serializable> pluginList = getBusiPluginList(billTypeVO, pk_billtype, action, billVO);
		// 执行之前插件
		excuteBusiPlugin(pluginList, action, billVO, true);
		
		// 执行该单据类型的业务处理类
		Object obj = runActionClass(billTypeVO, action, billVO);

		// 执行之后插件
		excuteBusiPlugin(pluginList, action, billVO, false);
		
		return obj;
	}

	/**
	 * Bills are processed one at a time in array order, and each result goes into the list at the
	 * same position. An exception on one bill stops the loop, so later bills are not processed.
	 */
	@Override
	public Object processActionBatch(String pk_billtype, String action,
			BillVO[] billVOs) throws Exception {
		ArrayList alRet = new ArrayList();
		for(int i=0;i<billVOs.length;i++){
			Object obj = processAction(pk_billtype, action, billVOs[i]);
			alRet.add(obj);
		}
		return alRet;
	}
	
	/**
	 * 执行业务插件
	 * 
	 * @param pluginList
	 * @param action
	 * @param billVO
	 */
	private void excuteBusiPlugin(ArrayList<Serializable> pluginList, String action, BillVO billVO, boolean isBefore)
			throws Exception {
		// Plugins run in query order. Each class is loaded through the thread context loader and
		// created fresh on every call, so before and after hooks get separate instances; a class
		// not implementing IBusiplugin is created but skipped.
		if (pluginList != null && pluginList.size() > 0) {

			// 依次执行插件
			for (int i = 0; i < pluginList.size(); i++) {
				// 插件类
				String pluginClassName = ((BusiPluginVO) pluginList.get(i)).getVpluginclass();

				Object pluginObj = Thread.currentThread().getContextClassLoader().loadClass(pluginClassName)
						.newInstance();

				if (pluginObj instanceof IBusiplugin) {
					if (isBefore) {
						((IBusiplugin) pluginObj).beforeAction(action, billVO);
					} else {
						((IBusiplugin) pluginObj).afterAction(action, billVO);
					}
				}
			}
		}
	}

	/**
	 * 判断锁定与时间戳
	 * 
	 * @param billVO
	 */
	private void lockAndTSCheck(BillVO billVO) throws Exception {
		String userid = MosInfoProxy.getInstance().getUserID();

		// 加上锁定与时间戳判断
		if (!ConsistencyCheck.isNew(billVO)) {
			// 判断是否加锁
			boolean flag = BillPKLock.getInstance().lock(userid, billVO);

			if (!flag) {
				throw new Exception("其他人正在修改此单据！");
			}
			
			if(!ConsistencyCheck.checkTS(billVO)){
				throw new Exception("数据已被其他人修改，请刷新！");
			}
			
		}
	}
	
	/**
	 * 执行业务处理类
	 * 
	 * @param billTypeVO
	 * @param action
	 * @param billVO
	 * @return
	 */
	private Object runActionClass(BillTypeVO billTypeVO, String action, BillVO billVO) throws Exception {
		IBillBusiAction bbaction = null;
		Object vo = null;
		BaseDAO dao = new BaseDAO();

		// Only the first active BillBusiActionVO row for the bill type and action is used; its
		// class is loaded with Class.forName and must implement IBillBusiAction, otherwise nothing
		// runs.
		if (billTypeVO != null) {// 从注册的业务节点中获取
			// 单据对应的操作，获取对应的业务动作类实现插件接口，然后实现业务动作接口，实现具体的操作类
			String condition = "pk_billtype = '" + billTypeVO.getPk_billtype() + "' and vactioncode = '"
					+ MobileBusiAction.escapeSql(action) + "' and isnull(dr,0)=0";

			ArrayList<Serializable> busiAction_list = (ArrayList<Serializable>) dao.queryByCondition(
					BillBusiActionVO.class.getName(), condition);

			if (busiAction_list != null && busiAction_list.size() > 0) {
				String className = ((BillBusiActionVO) busiAction_list.get(0)).getVrunclass();
				if (className != null && className.trim().length() > 0) {
					Object obj = Class.forName(className).newInstance();
					if (obj instanceof IBillBusiAction) {
						bbaction = (IBillBusiAction) obj;
					}
				}
			}
		}

		// Without a usable action class vo stays null, and processAction returns that null after
		// the after hooks have run.
		if (bbaction != null) {// 从节点中获取
			vo = bbaction.doBillBusiAction(billTypeVO.getPk_billtype(), action, billVO);
		} else {
			// 未注册业务动作类时不做处理
			if(action!=null&&action.trim().length()>0){
			}
			
		}

		return vo;
	}

	/**
	 * 获取单据业务动作所绑定的插件
	 * 
	 * @param billTypeVO
	 * @param pk_billtype
	 * @param action
	 * @param billVO
	 * @return
	 * @throws Exception
	 */
	private ArrayList<Serializable> getBusiPluginList(BillTypeVO billTypeVO, String pk_billtype, String action,
			BillVO billVO) throws Exception {
		// A missing bill type is allowed only for a new bill of type BILLTYPE, so such a bill can
		// proceed before BILLTYPE itself is registered; in that case no plugins are looked up and
		// null is returned.
		if (billTypeVO == null && !(ConsistencyCheck.isNew(billVO) && pk_billtype.equals("BILLTYPE"))) {
			throw new Exception("未注册单据类型，请在【单据类型】节点注册！");
		}

		ArrayList<Serializable> pluginList = null;

		if (billTypeVO != null) {
			BaseDAO dao = new BaseDAO();

			// 根据业务接口节点编码和单据操作动作查询插件VO
			String condition = "vnodecode = '" + billTypeVO.getVnodecode() + "' and vactioncode = '" + MobileBusiAction.escapeSql(action)
					+ "' and isnull(dr,0)=0";

			// Plugins are matched by the bill type's node code, not by its primary key.
			pluginList = (ArrayList<Serializable>) dao.queryByCondition(BusiPluginVO.class.getName(), condition);
		}

		return pluginList;
	}
}
