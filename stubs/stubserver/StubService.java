package stubserver;

import hd.muap.itf.pub.IMUserCheck;
import hd.muap.pub.tools.EnCode;
import hd.muap.pub.tools.PubTools;
import hd.muap.vo.billtemplet.BillListTempletVO;
import hd.muap.vo.billtemplet.BillTempletBVO;
import hd.muap.vo.billtemplet.BillTempletHVO;
import hd.muap.vo.billtemplet.BillTempletVO;
import hd.vo.connector.pub.JsonParamVO;
import hd.vo.muap.approve.MApproveVO;
import hd.vo.muap.approve.WorkFlowNoteInfoListVO;
import hd.vo.muap.approve.WorkFlowNoteInfoVO;
import hd.vo.muap.message.MMessageTypeListVO;
import hd.vo.muap.message.MMessageTypeVO;
import hd.vo.muap.pub.AfterEditVO;
import hd.vo.muap.pub.AttachmentListVO;
import hd.vo.muap.pub.AttachmentVO;
import hd.vo.muap.pub.BillVO;
import hd.vo.muap.pub.ButtonListVO;
import hd.vo.muap.pub.ButtonVO;
import hd.vo.muap.pub.CheckVersionVO;
import hd.vo.muap.pub.ConditionAggVO;
import hd.vo.muap.pub.ConditionVO;
import hd.vo.muap.pub.DefEventVO;
import hd.vo.muap.pub.FormulaVO;
import hd.vo.muap.pub.MAccountListVO;
import hd.vo.muap.pub.MAccountVO;
import hd.vo.muap.pub.MDefDocVO;
import hd.vo.muap.pub.MLoginInfoVO;
import hd.vo.muap.pub.MOrgVO;
import hd.vo.muap.pub.MPsnDocVO;
import hd.vo.muap.pub.MRegisterVO;
import hd.vo.muap.pub.MUserVO;
import hd.vo.muap.pub.MenuListVO;
import hd.vo.muap.pub.MenuMsgCountVO;
import hd.vo.muap.pub.MenuVO;
import hd.vo.muap.pub.MsgCountVO;
import hd.vo.muap.pub.QueryBillVO;
import hd.vo.muap.pub.RetDefDocVO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * ERP 移动服务端的替身（供运行和测试使用）：按 billtype/action 处理 App 的请求。
 * 数据取自 stubs/stubserver-data/data.json；保存、删除、审批、注册、改密码、上传只改内存中的状态，
 * 之后的查询按这些状态计算。
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class StubService implements IMUserCheck {

	static final int PAGESIZE = 10;

	final ObjectMapper mapper = new ObjectMapper();
	final Map<String, Object> data;
	final List<Map> users, bills, docs, files;
	final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
	final Map<String, String> tokens = new HashMap<String, String>();
	final List<Object> traces = new ArrayList<Object>();
	private int seq = 1000;

	public StubService(File dataFile) throws Exception {
		mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		data = mapper.readValue(dataFile, LinkedHashMap.class);
		users = list("users");
		bills = list("bills");
		docs = list("docs");
		files = list("files");
		for (Map f : files)
			f.put("bytes", ((String) f.remove("text")).getBytes("UTF-8"));
	}

	/** JSON 请求：in 为按 datatype 解出的数据，返回值按其类名回给 App */
	public synchronized Object handle(JsonParamVO req, Object in, String base) throws Exception {
		String bt = req.getBilltype(), act = req.getAction();
		Map user = find(users, "cuserid", req.getUserid());
		if ("USER".equals(bt))
			return user(act, in, req.getAccount(), user);
		if ("ACCOUNT".equals(bt)) {
			MAccountListVO l = new MAccountListVO();
			l.setAccountVOs(conv(data.get("accounts"), MAccountVO[].class));
			return l;
		}
		if ("PRODUCT".equals(bt))
			return menuList("");
		if ("MODULE".equals(bt) || "MENU".equals(bt))
			return menuList(((MenuVO) in).getMenucode());
		if ("FUNC".equals(bt)) {
			MenuListVO l = menuList(((MenuVO) in).getMenucode());
			if (l.getMenuVOs().length == 0)
				l.setMenuVOs(new MenuVO[] { menu(((MenuVO) in).getMenucode()) });
			return l;
		}
		if ("BTNPOWER".equals(bt) || "BTNREG".equals(bt))
			return buttons((MenuVO) in, "BTNPOWER".equals(bt) ? user : null);
		if ("BILLTEMPLET".equals(bt))
			return "LIST".equals(act) ? listTemplet((MenuVO) in) : templet(value((ConditionAggVO) in, "pk_billtypecode"));
		if ("BDOC".equals(bt))
			return docs((ConditionAggVO) in);
		if ("FORMULA".equals(bt))
			return formulas((FormulaVO) in);
		if ("MSGTYPE".equals(bt))
			return msgTypes((ConditionAggVO) in);
		if ("APWORK".equals(bt))
			return apwork(act, (MApproveVO) in, user);
		if ("FILE".equals(bt))
			return file(act, (AttachmentVO) in, base);
		if ("BTRACE".equals(bt)) {
			traces.add(in);
			return null;
		}
		if ("PSN".equals(bt)) {
			user.put("def5", ((MPsnDocVO) in).getMobile());
			return null;
		}
		if ("APP".equals(bt))
			return checkVersion((CheckVersionVO) in, base);
		return bill(bt, act, in, user);
	}

	// ---------------- 用户 ----------------

	private Object user(String act, Object in, String account, Map user) throws Exception {
		if ("LOGIN".equals(act)) {
			MUserVO u = (MUserVO) in;
			MLoginInfoVO info = checkUser(account, u.getUsercode(), null, u.getPassword(), null);
			return info;
		}
		if (user == null)
			throw new Exception("用户未登录");
		if ("UPDATE".equals(act)) {
			user.put("password", ((MUserVO) in).getPassword());
			user.put("def3", today());
			return userVO(user, ((MUserVO) in).getPassword());
		}
		if ("MSGCOUNT".equals(act))
			return msgCount(user);
		if ("UPLOADIMG".equals(act))
			avatars.put(str(user.get("cuserid")), Base64.getMimeDecoder().decode((String) in));
		return null;
	}

	public synchronized MLoginInfoVO checkUser(String account, String usercode, Date loginDate, String password, String clientIp) throws Exception {
		Map user = find(users, "usercode", usercode);
		if (user == null || !passwordOk(str(user.get("password")), password))
			throw new Exception("用户名或密码错误！");
		if (account != null && !((List) user.get("accounts")).contains(account))
			throw new Exception("用户不属于该帐套！");
		MLoginInfoVO info = new MLoginInfoVO();
		info.setUserVO(userVO(user, password));
		info.setOrgVOs(getCorpByUser(usercode));
		MenuListVO products = menuList("");
		info.setProductVO(products);
		HashMap<String, MenuListVO> modules = new HashMap<String, MenuListVO>(), menus = new HashMap<String, MenuListVO>();
		for (MenuVO p : products.getMenuVOs()) {
			MenuListVO ms = menuList(p.getMenucode());
			if (ms.getMenuVOs().length == 0)
				continue;
			modules.put(p.getMenucode(), ms);
			for (MenuVO m : ms.getMenuVOs())
				menus.put(m.getMenucode(), menuList(m.getMenucode()));
		}
		info.setModuleVOMap(modules);
		info.setMenuVOMap(menus);
		info.setMsgCountVO(msgCount(user));
		return info;
	}

	/** 注册时密码按 EnCode（密钥取自密码本身）加密，登录时输入的是明文 */
	private boolean passwordOk(String stored, String given) {
		if (given == null)
			return false;
		String old = EnCode.key;
		try {
			EnCode.key = PubTools.genKey(given);
			return stored.equals(given) || stored.equals(new EnCode().encode(given));
		} finally {
			EnCode.key = old;
		}
	}

	private MUserVO userVO(Map user, String password) {
		MUserVO u = conv(user, MUserVO.class);
		u.setPassword(password);
		u.setDef4("" + msgCount(user).getMsgcount());
		return u;
	}

	public synchronized MOrgVO[] getCorpByUser(String usercode) {
		List orgs = (List) find(users, "usercode", usercode).get("orgs");
		ArrayList<Map> l = new ArrayList<Map>();
		for (Map o : list("orgs"))
			if (orgs.contains(o.get("pk_org")))
				l.add(o);
		return conv(l, MOrgVO[].class);
	}

	public synchronized MOrgVO[] getAllCorp() {
		return conv(data.get("orgs"), MOrgVO[].class);
	}

	public synchronized void register(MRegisterVO vo) throws Exception {
		if (find(users, "usercode", vo.getUsercode()) != null)
			throw new Exception("用户已经存在！");
		Map u = new LinkedHashMap();
		u.put("cuserid", "U" + (++seq));
		u.put("usercode", vo.getUsercode());
		u.put("username", vo.getUsername());
		u.put("password", vo.getPassword());
		u.put("def5", vo.getPhone());
		u.put("orgs", Arrays.asList(vo.getPk_corp()));
		ArrayList<Object> accounts = new ArrayList<Object>();
		for (Map a : list("accounts"))
			accounts.add(a.get("accountcode"));
		u.put("accounts", accounts);
		users.add(u);
	}

	/** 消息数：消息类型按消息条数，审批菜单按待审单据数，上级菜单取下级之和 */
	private MsgCountVO msgCount(Map user) {
		List orgs = (List) user.get("orgs");
		ArrayList<MenuMsgCountVO> counts = new ArrayList<MenuMsgCountVO>();
		int total = 0;
		for (Map t : list("msgtypes")) {
			int n = 0;
			for (Map b : bills)
				if (b.get("billtype").equals(t.get("vmsgtype") + "_MESSAGE") && orgs.contains(head(b).get("pk_org")))
					n++;
			counts.add(msgCountVO(str(t.get("funccode")), str(t.get("vmsgtype")) + "_MESSAGE", n));
			total += n;
		}
		menuCount("", orgs, counts);
		MsgCountVO vo = new MsgCountVO();
		vo.setMsgcount(total);
		vo.setMsgCountVOs(counts.toArray(new MenuMsgCountVO[0]));
		return vo;
	}

	private int menuCount(String code, List orgs, List<MenuMsgCountVO> counts) {
		int n = 0;
		for (MenuVO m : menuList(code).getMenuVOs()) {
			int c = menuCount(m.getMenucode(), orgs, counts);
			if (map("approvals").containsKey(m.getPk_billtype()))
				for (Map r : approvalRows(m.getPk_billtype()))
					if (orgs.contains(r.get("pk_org")))
						c++;
			if (c > 0)
				counts.add(msgCountVO(m.getMenucode(), m.getPk_billtype(), c));
			n += c;
		}
		return n;
	}

	private MenuMsgCountVO msgCountVO(String menucode, String billtype, int n) {
		MenuMsgCountVO c = new MenuMsgCountVO();
		c.setMenucode(menucode);
		c.setPk_billtype(billtype);
		c.setMsgcount(n);
		return c;
	}

	// ---------------- 菜单、按钮、模板 ----------------

	private MenuListVO menuList(String parent) {
		MenuListVO l = new MenuListVO();
		Object children = map("menus").get(parent);
		l.setMenuVOs(conv(children == null ? new ArrayList() : children, MenuVO[].class));
		return l;
	}

	private MenuVO menu(String code) throws Exception {
		for (Object children : map("menus").values()) {
			Map m = find((List<Map>) children, "menucode", code);
			if (m != null)
				return conv(m, MenuVO.class);
		}
		throw new Exception("没有菜单权限：" + code);
	}

	/** 按单据类型登记的按钮（没有时取 "*"）；按钮权限再去掉用户不可用的 */
	private ButtonListVO buttons(MenuVO menu, Map user) {
		List<String> reg = (List<String>) map("buttons").get(menu.getPk_billtype());
		if (reg == null)
			reg = (List<String>) map("buttons").get("*");
		List no = user == null || user.get("nobtns") == null ? new ArrayList() : (List) user.get("nobtns");
		ArrayList<ButtonVO> l = new ArrayList<ButtonVO>();
		for (String b : reg) {
			String[] s = b.split("=");
			if (no.contains(s[0]))
				continue;
			ButtonVO vo = new ButtonVO();
			vo.setBtncode(s[0]);
			vo.setBtnname(s[1]);
			l.add(vo);
		}
		ButtonListVO vo = new ButtonListVO();
		vo.setBtnVOs(l.toArray(new ButtonVO[0]));
		return vo;
	}

	private BillTempletVO templet(String billtype) throws Exception {
		List<Map> items = (List<Map>) map("templets").get(billtype);
		if (items == null)
			throw new Exception("没有单据模板：" + billtype);
		BillTempletBVO[] bvos = new BillTempletBVO[items.size()];
		for (int i = 0; i < bvos.length; i++) {
			Map item = new LinkedHashMap();
			item.put("pk_billtemplet", billtype);
			item.put("tabcode", "head");
			item.put("tabname", "表头");
			item.put("pos", 0);
			item.put("datatype", 0);
			item.put("iscardshow", true);
			item.put("islistshow", true);
			item.put("isedit", true);
			item.put("orderindex", i);
			item.putAll(items.get(i));
			bvos[i] = conv(item, BillTempletBVO.class);
		}
		BillTempletHVO hvo = new BillTempletHVO();
		hvo.setPk_billtemplet(billtype);
		hvo.setPk_billtype(billtype);
		BillTempletVO vo = new BillTempletVO();
		vo.setBillTempletHVO(hvo);
		vo.setBillTempletBVOs(bvos);
		return vo;
	}

	private BillListTempletVO listTemplet(MenuVO menu) {
		Object html = map("lists").get(menu.getMenucode());
		if (html == null)
			html = map("lists").get(menu.getPk_billtype());
		if (html == null)
			return null;
		BillListTempletVO vo = new BillListTempletVO();
		vo.setListHtmlTemplet((String) html);
		return vo;
	}

	/** 只认 getcolvalue(档案类型,字段,主键字段,主键值)：从档案中取值 */
	private HashMap<String, String> formulas(FormulaVO vo) throws Exception {
		HashMap<String, String> res = new HashMap<String, String>();
		for (String f : vo.getFormulas()) {
			String[] a = f.substring(f.indexOf('(') + 1, f.lastIndexOf(')')).replace("\"", "").split(",");
			if (!f.trim().startsWith("getcolvalue") || a.length != 4)
				throw new Exception("不支持的公式：" + f);
			for (Map d : docs)
				if (a[0].trim().equals(d.get("doctype")) && a[3].trim().equals(str(d.get(a[2].trim()))))
					res.put(f, str(d.get(a[1].trim())));
		}
		return res;
	}

	// ---------------- 消息、审批 ----------------

	private MMessageTypeListVO msgTypes(ConditionAggVO con) {
		ArrayList<Map> l = new ArrayList<Map>();
		for (Map t : list("msgtypes")) {
			Map r = new LinkedHashMap(t);
			List<Map> msgs = filter(bills(t.get("vmsgtype") + "_MESSAGE"), con, true);
			r.put("msgcount", msgs.size());
			for (Map m : msgs) {
				Map h = head(m);
				if (r.get("dmsgdatetime") == null || str(h.get("dsenddate")).compareTo(str(r.get("dmsgdatetime"))) > 0) {
					r.put("dmsgdatetime", h.get("dsenddate"));
					r.put("vmessage", h.get("vmessage"));
					r.put("sendman", h.get("sendman"));
				}
			}
			l.add(r);
		}
		MMessageTypeListVO vo = new MMessageTypeListVO();
		vo.setMsgTypeVOs(conv(page(l, con), MMessageTypeVO[].class));
		return vo;
	}

	/** 审批菜单的行：来源单据类型中处于提交态（2、3）的单据 */
	private List<Map> approvalRows(String billtype) {
		List types = (List) map("approvals").get(billtype);
		ArrayList<Map> rows = new ArrayList<Map>();
		for (Map b : bills) {
			int st = status(head(b));
			if (types.contains(b.get("billtype")) && (st == 2 || st == 3))
				rows.add(approvalRow(b));
		}
		return rows;
	}

	private Map approvalRow(Map b) {
		Map h = head(b), r = new LinkedHashMap();
		Object name = map("billtypes").get(b.get("billtype"));
		r.put("PK", h.get("PK"));
		r.put("billid", h.get("PK"));
		r.put("pk_billtype", b.get("billtype"));
		r.put("billtype", name);
		r.put("billno", h.get("vbillno"));
		r.put("senddate", h.get("dbilldate"));
		Map creator = find(users, "cuserid", h.get("creator"));
		r.put("sendman", creator == null ? null : creator.get("username"));
		r.put("messagenote", name + " " + h.get("vbillno"));
		r.put("approvestatus", "" + status(h));
		r.put("ibillstatus", status(h));
		r.put("pk_org", h.get("pk_org"));
		return r;
	}

	private Object apwork(String act, MApproveVO vo, Map user) throws Exception {
		Map b = findBill(vo.getBillid());
		if ("WKNOTEINFO".equals(act)) {
			WorkFlowNoteInfoListVO l = new WorkFlowNoteInfoListVO();
			l.setWfNoteInfoVOs(conv(b.get("notes") == null ? new ArrayList() : b.get("notes"), WorkFlowNoteInfoVO[].class));
			return l;
		}
		if (!"BILLINFO".equals(act))
			changeStatus(b, act, user);
		return conv(b, BillVO.class);
	}

	// ---------------- 单据 ----------------

	private Object bill(String bt, String act, Object in, Map user) throws Exception {
		if (act.startsWith("QUERY_") || "QUERYPHOTO".equals(act)) {
			ConditionAggVO con = (ConditionAggVO) in;
			List<Map> rows;
			if (map("approvals").containsKey(bt))
				rows = filter(wrap(approvalRows(bt)), con, true);
			else if (map("reports").containsKey(bt))
				rows = report((Map) map("reports").get(bt), con);
			else
				rows = filter(bills(bt), con, true);
			QueryBillVO q = new QueryBillVO();
			q.setQueryVOs(conv(page(rows, con), BillVO[].class));
			return "QUERYPHOTO".equals(act) ? (q.getQueryVOs().length == 0 ? null : q.getQueryVOs()[0]) : q;
		}
		if (in instanceof AfterEditVO) {
			// 表头参照编辑后：按所选档案填上 <字段>name
			AfterEditVO e = (AfterEditVO) in;
			Map d = find(docs, "pk", e.getValue());
			if (d != null && (e.getTabcode() == null || "head".equals(e.getTabcode())))
				e.getVo().getHeadVO().put(e.getKey() + "name", d.get("name"));
			return e.getVo();
		}
		if ("OPERATE".equals(act)) {
			// 指派负责人：弹出本公司人员供选择，确认后回写（OPERATEOK）
			Map h = head(toRecord(in));
			ConditionVO c1 = condition("doctype", "人员档案"), c2 = condition("pk_org", str(h.get("pk_org")));
			ConditionAggVO con = new ConditionAggVO();
			con.setConditionVOs(new ConditionVO[] { c1, c2 });
			DefEventVO ev = new DefEventVO();
			ev.setAction("DIALOG");
			ev.setDialogtitle("选择负责人");
			ev.setRetDefDocVO(docs(con));
			return ev;
		}
		if (act.endsWith("OK") && in instanceof DefEventVO) {
			DefEventVO ev = (DefEventVO) in;
			Map b = findBill(head(toRecord(ev.getVo())).get("PK"));
			MDefDocVO psn = ev.getSelectDocVOs()[0];
			head(b).put("cpsndoc", psn.getPk());
			head(b).put("psnname", psn.getName());
			return null;
		}
		Map rec = toRecord(in);
		Object pk = head(rec).get("PK");
		Map b;
		if ("WRITE".equals(act) || "SAVE".equals(act)) {
			b = save(bt, rec, user);
			if ("SAVE".equals(act))
				changeStatus(b, act, user);
		} else if ("DELLINE".equals(act)) {
			for (Map bb : bills)
				for (Object rows : ((Map) bb.get("bodyVOsMap")).values())
					for (Iterator it = ((List) rows).iterator(); it.hasNext();)
						if (pk.equals(((Map) it.next()).get("PK")))
							it.remove();
			return null;
		} else {
			b = findBill(pk);
			if ("DELETE".equals(act)) {
				bills.remove(b);
				return null;
			}
			changeStatus(b, act, user);
		}
		if (map("approvals").containsKey(bt))
			return conv(wrap(Arrays.asList(approvalRow(b))).get(0), BillVO.class);
		return in instanceof BillVO ? conv(b, BillVO.class) : conv(head(b), HashMap.class);
	}

	/** 档案：billtype 为档案类型，没有显示值时取"编码 名称" */
	private RetDefDocVO docs(ConditionAggVO con) {
		ArrayList<Map> l = new ArrayList<Map>();
		for (Map d : page(filter(docs, con, false), con)) {
			Map r = new LinkedHashMap(d);
			r.put("billtype", d.get("doctype"));
			if (r.get("showvalue") == null)
				r.put("showvalue", d.get("code") + " " + d.get("name"));
			l.add(r);
		}
		if (l.isEmpty())
			return null; // 没有档案时不回数据（App 以此判断“没有”）
		RetDefDocVO r = new RetDefDocVO();
		r.setDefdocvos(conv(l, MDefDocVO[].class));
		return r;
	}

	/** 新单据给主键、单据号和自由态；表体 vostatus=3 的行删去，其它行按主键合并或新增 */
	private Map save(String bt, Map rec, Map user) {
		Map h = head(rec);
		Map b = h.get("PK") == null ? null : findBillOrNull(h.get("PK"));
		if (b == null) {
			b = new LinkedHashMap();
			b.put("billtype", bt);
			b.put("headVO", new LinkedHashMap());
			b.put("bodyVOsMap", new LinkedHashMap());
			bills.add(0, b);
			String key = bt + (++seq);
			head(b).put("PK", key);
			head(b).put("vbillno", key);
			head(b).put("ibillstatus", -1);
			head(b).put("creator", user.get("cuserid"));
			h.remove("PK");
			// 卡片没填的单据号、状态（空串或空）不覆盖上面给的
			for (String k : new String[] { "vbillno", "ibillstatus" })
				if ("".equals(str(h.get(k))))
					h.remove(k);
		}
		head(b).putAll(h);
		Map bodies = (Map) rec.get("bodyVOsMap");
		for (Object tab : bodies.keySet()) {
			Map old = (Map) b.get("bodyVOsMap");
			if (old.get(tab) == null)
				old.put(tab, new ArrayList());
			List<Map> rows = (List<Map>) old.get(tab);
			for (Map row : (List<Map>) bodies.get(tab)) {
				Map cur = row.get("PK") == null ? null : find(rows, "PK", row.get("PK"));
				if (Integer.valueOf(3).equals(row.get("vostatus"))) {
					rows.remove(cur);
					continue;
				}
				if (cur == null) {
					cur = new LinkedHashMap();
					cur.put("PK", bt + "B" + (++seq));
					rows.add(cur);
				}
				cur.putAll(row);
				cur.put("vostatus", 0);
			}
		}
		return b;
	}

	/** 提交(SAVE)、收回、审批、弃审：改单据状态并记审批意见 */
	private void changeStatus(Map b, String act, Map user) throws Exception {
		Map h = head(b);
		int st = status(h);
		String name = str(user.get("username"));
		Map note = new LinkedHashMap();
		if ("SAVE".equals(act)) {
			h.put("ibillstatus", 3);
			note.put("sendername", name);
			note.put("senddate", today());
			note.put("messagenote", "提交");
			note.put("checkname", name);
			note.put("approvestate", "提交");
		} else if ("UNSAVEBILL".equals(act)) {
			if (st != 2 && st != 3)
				throw new Exception("单据不是提交态，不能收回");
			h.put("ibillstatus", -1);
			note = null;
		} else if ("APPROVE".equals(act)) {
			if (st != 2 && st != 3)
				throw new Exception("单据不是提交态，不能审批");
			h.put("ibillstatus", 1);
			h.put("capproveid", user.get("cuserid"));
			h.put("dapprovedate", today());
			note.put("checkname", name);
			note.put("checknote", "同意");
			note.put("approveresult", "Y");
			note.put("ischeck", "Y");
			note.put("dealdate", today());
		} else if ("UNAPPROVE".equals(act)) {
			if (st != 0 && st != 1)
				throw new Exception("单据没有审批，不能弃审");
			h.put("ibillstatus", 3);
			h.remove("capproveid");
			h.remove("dapprovedate");
			note.put("checkname", name);
			note.put("checknote", "弃审");
			note.put("approveresult", "N");
			note.put("dealdate", today());
		} else {
			throw new Exception("不支持的操作：" + act);
		}
		if (note != null) {
			if (b.get("notes") == null)
				b.put("notes", new ArrayList());
			((List) b.get("notes")).add(note);
		}
	}

	/** 报表：来源单据的表头，按 group 汇总 sum 字段（并给出 ncount），link 的字段加到每行 */
	private List<Map> report(Map spec, ConditionAggVO con) {
		List<String> group = (List<String>) spec.get("group");
		LinkedHashMap<String, Map> rows = new LinkedHashMap<String, Map>();
		for (Map b : bills(str(spec.get("from")))) {
			Map h = head(b);
			if (group == null) {
				rows.put("" + rows.size(), new LinkedHashMap(h));
				continue;
			}
			String key = "";
			for (String g : group)
				key += h.get(g) + "|";
			Map r = rows.get(key);
			if (r == null) {
				r = new LinkedHashMap();
				for (String g : group)
					r.put(g, h.get(g));
				r.put("ncount", 0);
				rows.put(key, r);
			}
			r.put("ncount", (Integer) r.get("ncount") + 1);
			for (String s : (List<String>) spec.get("sum"))
				r.put(s, num(r.get(s)) + num(h.get(s)));
		}
		ArrayList<Map> l = new ArrayList<Map>();
		for (Map r : rows.values()) {
			if (spec.get("link") != null)
				r.putAll((Map) spec.get("link"));
			l.add(r);
		}
		return filter(wrap(l), con, true);
	}

	// ---------------- 附件、版本 ----------------

	private Object file(String act, AttachmentVO vo, String base) throws Exception {
		String root = vo.getFileroot();
		if ("QUERY".equals(act)) {
			ArrayList<AttachmentVO> l = new ArrayList<AttachmentVO>();
			ArrayList<String> dirs = new ArrayList<String>();
			for (Map f : files) {
				String r = str(f.get("fileroot"));
				if (r.equals(root)) {
					AttachmentVO a = attachment(vo, r, str(f.get("filename")), false);
					a.setFilesize("" + ((byte[]) f.get("bytes")).length);
					a.setCreatedate(str(f.get("createdate")));
					a.setUrl(base + StubServer.FILE_PATH + "?operate=directdownload&fileroot=" + enc(r) + "&filename=" + enc(a.getFilename()));
					l.add(a);
				} else if (r.startsWith(root + "/")) {
					String dir = r.substring(root.length() + 1).split("/")[0];
					if (!dirs.contains(dir)) {
						dirs.add(dir);
						l.add(attachment(vo, root + "/" + dir, dir, true));
					}
				}
			}
			if (l.isEmpty())
				return null;
			AttachmentListVO res = new AttachmentListVO();
			res.setAttachmentVOs(l.toArray(new AttachmentVO[0]));
			return res;
		}
		if ("VIEWDELETE".equals(act))
			return null;
		Map f = findFile(root, vo.getFilename());
		if (f == null)
			throw new Exception("附件不存在：" + vo.getFilename());
		if ("DELETE".equals(act))
			files.remove(f);
		return null;
	}

	private AttachmentVO attachment(AttachmentVO parent, String root, String name, boolean dir) {
		AttachmentVO a = new AttachmentVO();
		a.setFilename(name);
		a.setIsdirectory(dir);
		a.setFileroot(root);
		a.setRelativepath(root);
		a.setParentdirectory(parent.getFileroot());
		a.setPk_billtype(parent.getPk_billtype());
		if (!dir && name.contains("."))
			a.setPostfix(name.substring(name.lastIndexOf('.') + 1));
		return a;
	}

	synchronized Map findFile(String root, String name) {
		for (Map f : files)
			if (str(f.get("fileroot")).equals(root) && str(f.get("filename")).equals(name))
				return f;
		return null;
	}

	synchronized void upload(String root, String name, byte[] bytes) {
		Map f = findFile(root, name);
		if (f == null) {
			f = new LinkedHashMap();
			f.put("fileroot", root);
			f.put("filename", name);
			files.add(f);
		}
		f.put("bytes", bytes);
		f.put("createdate", today());
	}

	/** 版本低于登记的最新版本时给出安装包地址，否则不回数据 */
	private CheckVersionVO checkVersion(CheckVersionVO vo, String base) {
		Object latest = map("apps").get(vo.getDevtype());
		if (latest == null || Integer.parseInt(vo.getVersioncode()) >= Integer.parseInt(str(latest)))
			return null;
		CheckVersionVO res = new CheckVersionVO();
		res.setDevtype(vo.getDevtype());
		res.setVersioncode(str(latest));
		res.setDownurl(base + "/app/" + vo.getDevtype().substring(vo.getDevtype().indexOf('_') + 1).replace('.', '_') + ".apk");
		return res;
	}

	/** 能提供的图片：各菜单、消息类型、档案编码，以及登录图标 */
	synchronized boolean hasImage(String name) {
		name = name.endsWith("_S") ? name.substring(0, name.length() - 2) : name;
		if (name.equals("login_logo") || name.equals("logo") || find(docs, "code", name) != null)
			return true;
		for (Map t : list("msgtypes"))
			if (str(t.get("vmsgtype")).toLowerCase().equals(name))
				return true;
		for (Object children : map("menus").values())
			if (find((List<Map>) children, "menucode", name) != null)
				return true;
		return false;
	}

	// ---------------- 工具 ----------------

	/** 条件：pagenum 不参与过滤；记录中没有的字段不过滤；"head.字段" 比较表头（模板给表头项的页签编码是 head），其它 "表.字段" 比较该表体任一行 */
	private List<Map> filter(List<Map> recs, ConditionAggVO con, boolean isBill) {
		ArrayList<Map> l = new ArrayList<Map>();
		ConditionVO[] cs = con == null || con.getConditionVOs() == null ? new ConditionVO[0] : con.getConditionVOs();
		for (Map r : recs) {
			boolean ok = true;
			for (ConditionVO c : cs) {
				String f = c.getField();
				if ("pagenum".equals(f))
					continue;
				List<Map> targets = Arrays.asList(isBill ? head(r) : r);
				if (isBill && f.startsWith("head."))
					f = f.substring(5);
				else if (isBill && f.contains(".")) {
					Object rows = ((Map) r.get("bodyVOsMap")).get(f.substring(0, f.indexOf('.')));
					targets = rows == null ? new ArrayList<Map>() : (List<Map>) rows;
					f = f.substring(f.indexOf('.') + 1);
				}
				boolean any = false, has = false;
				for (Map t : targets) {
					has |= t.containsKey(f);
					any |= t.containsKey(f) && match(t.get(f), c.getOperate(), c.getValue());
				}
				ok &= any || !has;
			}
			if (ok)
				l.add(r);
		}
		return l;
	}

	private boolean match(Object v, String op, String value) {
		String s = str(v), o = op == null ? "=" : op.trim();
		if (o.equals("in"))
			return Arrays.asList(value.split(",")).contains(s);
		if (o.equals("like"))
			return s.contains(value.replace("%", ""));
		int cmp = v instanceof Number ? Double.compare(num(v), num(value)) : s.compareTo(value == null ? "" : value);
		return o.equals("=") ? cmp == 0 : o.equals("!=") ? cmp != 0 : o.equals(">") ? cmp > 0
				: o.equals("<") ? cmp < 0 : o.equals(">=") ? cmp >= 0 : o.equals("<=") && cmp <= 0;
	}

	/** 有 pagenum 条件时按页返回（每页 PAGESIZE 条），否则全部返回 */
	private <T> List<T> page(List<T> l, ConditionAggVO con) {
		String p = value(con, "pagenum");
		if (p == null)
			return l;
		int from = Math.max(0, Integer.parseInt(p) - 1) * PAGESIZE;
		return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + PAGESIZE));
	}

	private String value(ConditionAggVO con, String field) {
		if (con != null && con.getConditionVOs() != null)
			for (ConditionVO c : con.getConditionVOs())
				if (field.equals(c.getField()))
					return c.getValue();
		return null;
	}

	private ConditionVO condition(String field, String value) {
		ConditionVO c = new ConditionVO();
		c.setField(field);
		c.setOperate("=");
		c.setValue(value);
		return c;
	}

	private List<Map> bills(String billtype) {
		ArrayList<Map> l = new ArrayList<Map>();
		for (Map b : bills)
			if (billtype.equals(b.get("billtype")))
				l.add(b);
		return l;
	}

	private List<Map> wrap(List<Map> heads) {
		ArrayList<Map> l = new ArrayList<Map>();
		for (Map h : heads) {
			Map r = new LinkedHashMap();
			r.put("headVO", h);
			r.put("bodyVOsMap", new LinkedHashMap());
			l.add(r);
		}
		return l;
	}

	private Map findBill(Object pk) throws Exception {
		Map b = findBillOrNull(pk);
		if (b == null)
			throw new Exception("单据不存在或已被删除");
		return b;
	}

	private Map findBillOrNull(Object pk) {
		for (Map b : bills)
			if (pk != null && pk.equals(head(b).get("PK")))
				return b;
		return null;
	}

	/** App 发来的单据（BillVO）或单据行（HashMap）转成内部记录 */
	private Map toRecord(Object in) {
		if (in instanceof BillVO)
			return conv(in, LinkedHashMap.class);
		Map r = new LinkedHashMap();
		r.put("headVO", in);
		r.put("bodyVOsMap", new LinkedHashMap());
		return r;
	}

	private static Map head(Map rec) {
		return (Map) rec.get("headVO");
	}

	private static int status(Map h) {
		return h.get("ibillstatus") == null ? -1 : (int) num(h.get("ibillstatus"));
	}

	static Map find(List<Map> l, String key, Object value) {
		for (Map m : l)
			if (value != null && value.equals(m.get(key)))
				return m;
		return null;
	}

	private List<Map> list(String key) {
		return (List<Map>) data.get(key);
	}

	private Map map(String key) {
		return (Map) data.get(key);
	}

	private <T> T conv(Object o, Class<T> c) {
		return mapper.convertValue(o, c);
	}

	private static double num(Object o) {
		return o == null || "".equals(o) ? 0 : Double.parseDouble(o.toString());
	}

	static String str(Object o) {
		return o == null ? "" : o.toString();
	}

	private static String enc(String s) throws Exception {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}
}
