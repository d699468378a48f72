/*
 * Default business action that answers bill actions with canned data. For WRITE it drops body rows
 * whose vostatus is 3, marks the remaining rows 0 and returns the same bill. For bill type BDOC it
 * returns ten generated reference rows. QUERY actions on M60 get fixed head or detail rows, chosen
 * by comparing the menu code with the node code from VOTableCache, and QUERY actions on other
 * types get two fixed rows. Any other action yields null, as do the JSON-parameter overload and
 * saveLog.
 */
package hd.muap.bs.business;

import hd.muap.itf.pub.IMBusiAction;
import hd.muap.pub.data.VOTableCache;
import hd.muap.pub.tools.BillTools;
import hd.vo.connector.pub.JsonParamVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.LogVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.QueryBillVO;
import hd.vo.muap.pub.RetDefDocVO;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 默认参考持久类
 */
public class CommonBusinessAction implements IMBusiAction {

	/**
	 * WRITE时过滤删除行，其它动作返回测试数据
	 */
	@Override
	public Object processAction(String account, String userid, String billtype,
			String action, Object obj) throws Exception {
		// Stays null when no branch below applies, e.g. a non-BDOC bill type with an action that
		// does not start with QUERY.
		Object res = null;

		if (action.equals("WRITE")) {// 保存
			// Payloads that are not a BillVO are returned unchanged.
			if (obj instanceof BillVO) {
				HashMap<String, HashMap<String, Object>[]> bodys = ((BillVO) obj)
						.getBodyVOsMap();
				String[] keys = bodys.keySet().toArray(new String[0]);
				for (int i = 0; i < keys.length; i++) {
					ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					HashMap<String, Object>[] body = bodys.get(keys[i]);
					for (int p = 0; p < body.length; p++) {
						// 处理vostatus状态不等于删除状态的数据
						//行状态为删除在data中直接忽略
						int vostatus = (Integer) BillTools.getAttributeValue(
								body[p], "vostatus");
						// Rows with vostatus 3 are dropped and every kept row is reset to 0; e.g.
						// statuses 1, 3, 2 become two rows, both 0. If getAttributeValue returns
						// null for a row, the unboxing cast throws.
						if (3 != vostatus) {
							// 置新增状态
							BillTools.setAttributeValue(body[p], "vostatus", 0);
							list.add(body[p]);
						}
					}
					((BillVO) obj).setTableVO(keys[i],
							list.toArray(new HashMap[0]));
				}
			}

			// The result is the same BillVO instance, with its bodies replaced in place.
			res = obj;
		} else {
			// Returns ten rows whose pk and code run "0001" to "0009" and then "00010", because i
			// + 1 is appended to "000".
			if (billtype.equals("BDOC")) {// 默认参照
				RetDefDocVO retdocVO = new RetDefDocVO();
				ArrayList<MDefDocVO> list = new ArrayList<MDefDocVO>();
				for (int i = 0; i < 10; i++) {
					MDefDocVO vo1 = new MDefDocVO();
					vo1.setBilltype(billtype);
					vo1.setPk("000" + (i + 1));
					vo1.setCode("000" + (i + 1));
					vo1.setName("测试数据" + (i + 1));
					vo1.setShowvalue(vo1.getName());
					list.add(vo1);
				}
				retdocVO.setDefdocvos(list.toArray(new MDefDocVO[0]));
				res = retdocVO;
			} else {

				if (billtype.equals("M60")
						&& action.startsWith("QUERY")) {// 测试查询M60
					String headpk = null;// 传表头PK的查询，用PK001,PK002,PK003构造单据
					// Only a single condition on field PK selects a head bill; any other condition
					// set leaves headpk null.
					if (obj != null) {
						ConditionAggVO conAggVO = (ConditionAggVO) obj;
						ConditionVO[] conVOs = conAggVO.getConditionVOs();
						if (conVOs != null && conVOs.length == 1
								&& conVOs[0].getField().equals("PK")) {
							headpk = conVOs[0].getValue();
						}
					}

					// E.g. with node code N1, "QUERY_N1_SEND" becomes "N1_SEND" and loads heads,
					// while "QUERY_N1_B1" becomes "N1_B1" and loads details.
					String menucode = action.replaceAll("QUERY_", "");// 前面拼个"QUERY_"
					// 判断表头加载逻辑
					String nodecode = VOTableCache.getNodeCode(billtype);
					if (menucode.equals(nodecode)
							|| menucode.equals(nodecode + "_ALL")
							|| menucode.equals(nodecode + "_COMMIT")
							|| menucode.equals(nodecode + "_WAITSEND")
							|| menucode.equals(nodecode + "_SEND")
							|| menucode.equals(nodecode + "_CANCEL")) {// 主表加载时
						QueryBillVO vo = new QueryBillVO();
						res = vo;

						HashMap<String, Object> vo1 = new HashMap<String, Object>();
						vo1.put("PK", "PK001");

						vo1.put("pk_corp", "0001");
						vo1.put("csaleid", "PK001");
						vo1.put("vbillno", "SO2982999");
						vo1.put("vbillcode", "SO2982999");
						vo1.put("linkphone", "13800000000");
						vo1.put("linkaddress", "示例市示例区示例路1号 示例小区");
						vo1.put("pk_cubasdoc", "0001");
						vo1.put("vcustomer", "家乐福");
						vo1.put("ccustomer_name", "示例客户");
						vo1.put("pk_cumandoc", "0001");
						vo1.put("pk_cumandoc_name", "测试数据1");
						vo1.put("dbilldate", "2016-03-22");
						vo1.put("nmny", "2000.00");
						vo1.put("ibillstatus", -1);
						vo1.put("ibillstatus_name", "自由态");
						vo1.put("coperatorid", "0001");
						vo1.put("dmakedate", "2016-12-03");
						vo1.put("psnname", "张三");
						vo1.put("cltime", "2016-12-03");
						vo1.put("installtime", "2016-12-11");

						HashMap<String, Object> vo2 = new HashMap<String, Object>();
						vo2.put("PK", "PK002");

						vo2.put("csaleid", "PK002");
						vo2.put("vbillno", "SO2983000");
						vo2.put("vbillcode", "SO2983000");
						vo2.put("vcustomer", "超市发");
						vo2.put("ccustomer_name", "超市发");
						vo2.put("pk_cumandoc", "0002");
						vo2.put("pk_cumandoc_name", "测试数据2");
						vo2.put("dbilldate", "2016-03-22");
						vo2.put("nmny", "2200.00");
						vo2.put("ibillstatus", 3);
						vo2.put("ibillstatus_name", "提交态");

						HashMap<String, Object> vo3 = new HashMap<String, Object>();
						vo3.put("PK", "PK003");
						vo3.put("csaleid", "PK003");
						vo3.put("vbillno", "SO2983001");
						vo3.put("vbillcode", "SO2983001");
						vo3.put("vcustomer", "世纪华联");
						vo3.put("ccustomer_name", "世纪华联");
						vo3.put("pk_cumandoc", "0003");
						vo3.put("pk_cumandoc_name", "测试数据3");
						vo3.put("dbilldate", "2016-03-22");
						vo3.put("nmny", "2600.00");
						vo3.put("ibillstatus", 1);
						vo3.put("ibillstatus_name", "审批态");

						// Each head map gets its own BillVO so that one can be picked by PK.
						BillVO bvo1 = new BillVO();
						bvo1.setHeadVO(vo1);
						BillVO bvo2 = new BillVO();
						bvo2.setHeadVO(vo2);
						BillVO bvo3 = new BillVO();
						bvo3.setHeadVO(vo3);

						// No PK condition returns PK001, and PK001 to PK003 return the matching
						// bill. Any other PK leaves the QueryBillVO without query bills.
						if (headpk == null) {
							vo.setQueryVOs(new BillVO[] { bvo1 });
						} else if (headpk.equals("PK001")) {
							vo.setQueryVOs(new BillVO[] { bvo1 });
						} else if (headpk.equals("PK002")) {
							vo.setQueryVOs(new BillVO[] { bvo2 });
						} else if (headpk.equals("PK003")) {
							vo.setQueryVOs(new BillVO[] { bvo3 });
						}
					} else {// 默认加载子表
						// The part after the node code prefix names the body table, e.g. N1_B1
						// gives B1.
						String tabcode = menucode.replaceAll(nodecode + "_", "");

						QueryBillVO vo = new QueryBillVO();
						res = vo;
						// 未指定表头PK就指定明细 造一堆数据

						HashMap<String, Object> v1 = new HashMap<String, Object>();
						// Four detail rows, all pointing to head PK001 through PPK, differing in
						// PK, goods and size; nmny is nnum times nprice, e.g. 2.0 × 2000.00 =
						// 4000.00.
						v1.put("PPK", "PK001");
						v1.put("PK", "PK001");
						v1.put("csaleid", "PK001");
						v1.put("csale_bid", "PK001");
						v1.put("pk_invbasdoc", "白酒");
						v1.put("pk_invmandoc", "0003");
						v1.put("pk_measdoc", "0001");
						v1.put("pk_invmandoc_name", "白酒");
						v1.put("pk_measdoc_name", "件");
						v1.put("nnum", "2.0");
						v1.put("nprice", "2000.00");
						v1.put("nmny", "4000.00");
						v1.put("vtype", "型号1");
						v1.put("position", "卧室");
						v1.put("height", 2100);
						v1.put("width", 870);
						v1.put("thin", 150);
						v1.put("direction", "向内");

						HashMap<String, Object> v2 = new HashMap<String, Object>();
						v2.put("PPK", "PK001");
						v2.put("PK", "PK002");
						v2.put("csaleid", "PK001");
						v2.put("csale_bid", "PK002");
						v2.put("pk_invbasdoc", "黄酒");
						v2.put("pk_invmandoc", "0002");
						v2.put("pk_measdoc", "0001");
						v2.put("pk_invmandoc_name", "黄酒");
						v2.put("pk_measdoc_name", "件");
						v2.put("nnum", "2.0");
						v2.put("nprice", "1000.00");
						v2.put("nmny", "2000.00");
						v2.put("vtype", "型号1");
						v2.put("position", "主卧");
						v2.put("height", 2020);
						v2.put("width", 885);
						v2.put("thin", 230);
						v2.put("direction", "向内");

						HashMap<String, Object> v3 = new HashMap<String, Object>();
						v3.put("PPK", "PK001");
						v3.put("PK", "PK003");
						v3.put("csaleid", "PK001");
						v3.put("csale_bid", "PK003");
						v3.put("pk_invbasdoc", "黄酒");
						v3.put("pk_invmandoc", "0002");
						v3.put("pk_measdoc", "0001");
						v3.put("pk_invmandoc_name", "黄酒");
						v3.put("pk_measdoc_name", "件");
						v3.put("nnum", "2.0");
						v3.put("nprice", "1000.00");
						v3.put("nmny", "2000.00");
						v3.put("vtype", "型号1");
						v3.put("position", "次卧");
						v3.put("height", 2020);
						v3.put("width", 885);
						v3.put("thin", 230);
						v3.put("direction", "向内");

						HashMap<String, Object> v4 = new HashMap<String, Object>();
						v4.put("PPK", "PK001");
						v4.put("PK", "PK004");
						v4.put("csaleid", "PK001");
						v4.put("csale_bid", "PK004");
						v4.put("pk_invbasdoc", "黄酒");
						v4.put("pk_invmandoc", "0002");
						v4.put("pk_measdoc", "0001");
						v4.put("pk_invmandoc_name", "黄酒");
						v4.put("pk_measdoc_name", "件");
						v4.put("nnum", "2.0");
						v4.put("nprice", "1000.00");
						v4.put("nmny", "2000.00");
						v4.put("vtype", "型号1");
						v4.put("position", "次卧");
						v4.put("height", 2200);
						v4.put("width", 875);
						v4.put("thin", 230);
						v4.put("direction", "向内");

						BillVO bvo = new BillVO();
						// All four rows go into one bill with no head, under the derived table
						// code.
						bvo.setTableVO(tabcode, new HashMap[] { v1, v2, v3, v4 });
						vo.setQueryVOs(new BillVO[] { bvo });

					}

				} else if (!billtype.equals("M60")
						&& action.startsWith("QUERY")) {// 测试查询其它单据
					// Other bill types get two head-only bills, whatever conditions obj carries.
					QueryBillVO vo = new QueryBillVO();
					res = vo;

					HashMap<String, Object> vo1 = new HashMap<String, Object>();
					vo1.put("PK", "PK001");
					vo1.put("name", "远方中汇猪饲料 8%强化大猪预混料 肥猪复合预混料粉末饲料20kg");
					vo1.put("measname", "件");
					vo1.put("num", "2.0");
					vo1.put("price", "110.00");

					HashMap<String, Object> vo2 = new HashMap<String, Object>();
					vo2.put("PK", "PK002");
					vo2.put("name", "远方中汇猪饲料 妊娠母猪粉末饲料厂家直销8%妊娠母猪复合预混料 50包");
					vo2.put("measname", "件");
					vo2.put("num", "2.0");
					vo2.put("price", "5500.00");

					BillVO bvo = new BillVO();
					bvo.setHeadVO(vo1);

					BillVO bvo2 = new BillVO();
					bvo2.setHeadVO(vo2);

					vo.setQueryVOs(new BillVO[] { bvo, bvo2 });
				}

			}
		}

		return res;
	}

	/*
	 * 接口服务方式
	 * 
	 * @see
	 * hd.muap.itf.pub.IMBusiAction#processAction(hd.vo.connector.pub.JsonParamVO
	 * )
	 */
	@Override
	public Object processAction(JsonParamVO reqVO) throws Exception {
		// JSON-parameter calls are not handled here and always yield null.
		return null;
	}

	/**
	 * 自定义保存的日志信息
	 * 
	 */
	@Override
	public LogVO saveLog(String userid, String billtype, String action,
			String requestdataType, String requestdata, String resdataType,
			String responsedata) throws Exception {
		// 子类，如果需要自定义日志保存的VO，并保存
		return null;
	}
}
