/*
 * Evaluates text formulas by rewriting infix operators into nested function calls and then running
 * those calls by reflection. dealFourOperator turns + - * / into add, minus, multi and div calls,
 * and dealLogicalOperator turns > < = into bigger, smaller and equal calls. calculate then walks
 * the rewritten text, replacing names with values from map and handing each funMap call to
 * funCalculate. The instance field map is shared by every step: parseFormulas records referenced
 * names in it with null values, callers fill those values, and evaluation reads them back.
 */
package hd.muap.vo.formula;

import hd.muap.pub.tools.BillTools;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormulaActuators {

	/**
	 * Characters that can make up a comparison operator. A run of them marks the comparison in
	 * compare, isLogical and parseLogical, and any one of them ends an operand scan in
	 * transSymbolsToFunction.
	 */
	public static List<String> lj = new ArrayList<String>();
	static {
		lj.add(">");
		lj.add("<");
		lj.add("=");
		lj.add("!");
	}

	/**
	 * Variable name to value. It also holds temporary A_n entries for quoted literals while
	 * operators are rewritten, and those entries are removed again before the rewriting returns.
	 */
	public HashMap<String, Object> map = new HashMap<String, Object>();
	/**
	 * Pending formulas, keyed by the variable that receives each result; only the no-argument
	 * excuteFormula reads it.
	 */
	public HashMap<String, String> var_formula_map = new HashMap<String, String>();

	/**
	 * Only the net count of parentheses is checked, so "(a)" and ")(" both give true, while "((a)"
	 * gives false.
	 */
	public boolean checkFormula(String formulaStr) {
		int count = 0;
		for (int i = 0; i < formulaStr.length(); i++) {
			String s = String.valueOf(formulaStr.charAt(i));
			if ("(".equals(s)) {
				count++;
			} else if (")".equals(s)) {
				count--;
			}
		}

		return count == 0 ? true : false;
	}

	/**
	 * If calculate already yields a Boolean, that is the answer. Otherwise the first run of
	 * operator characters at bracket depth 0 splits the text, and both sides are calculated and
	 * compared as doubles. For "3<5", calculate returns the String "3<5", the run stops at '5',
	 * the split gives "3" and "5", and 3.0 < 5.0 gives true.
	 */
	public boolean compare(String text) {
		Object obj = this.calculate(text);
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		}

		boolean reval = false;
		boolean haszero = false;

		int len = text.length();
		int bracket = 0;
		String ljbds = "";
		for (int i = 0; i < len; i++) {
			String s = String.valueOf(text.charAt(i));
			if ("(".equals(s)) {
				bracket++;
			} else if (")".equals(s)) {
				bracket--;
			}
			if (bracket == 0 && lj.contains(s)) {
				for (int j = i; j < len; j++) {
					String ts = String.valueOf(text.charAt(j));
					if (!lj.contains(ts)) {
						// A non-operator character ended the run; the outer loop then stops, so
						// only the first operator run is used.
						haszero = true;
						break;
					}
					ljbds += ts;
				}
			}
			if (haszero) {
				break;
			}
		}
		// With no operator the text is true only when it is exactly "true"; "1" gives false.
		if (ljbds.length() == 0) {
			return text.equals("true") ? true : false;
		}
		String[] s = text.split(ljbds);
		// Sides with the same text count as equal without evaluation, so "a=a" is true even when a
		// has no numeric value.
		if (s[0].equals(s[1])) {
			return true;
		}

		String d_left_s = calculate(s[0]).toString();
		String d_right_s = calculate(s[1]).toString();

		// Each side must calculate to numeric text, or Double.valueOf throws and the exception
		// leaves this method.
		double d_left = Double.valueOf(d_left_s);
		double d_right = Double.valueOf(d_right_s);

		// An operator run outside this list, such as "!" alone, leaves the result false.
		if ("<".equals(ljbds)) {
			reval = d_left < d_right;
		} else if (">".equals(ljbds)) {
			reval = d_left > d_right;
		} else if ("==".equals(ljbds) || "=".equals(ljbds)) {
			reval = d_left == d_right;
		} else if (">=".equals(ljbds)) {
			reval = d_left >= d_right;
		} else if ("<=".equals(ljbds)) {
			reval = d_left <= d_right;
		} else if ("<>".equals(ljbds) || "!=".equals(ljbds)) {
			reval = d_left != d_right;
		}

		return reval;
	}

	/**
	 * 计算
	 */
	private Object calculate(String text) {
		// Null or blank text is returned unchanged, so a null argument gives null.
		if (text == null || text.trim().length() == 0) {
			return text;
		}

		// Text that is a whole key of map yields the stored object itself, which may be null.
		if (isVariable(text)) {
			return getVariableValue(text);
		}
		// rs collects the output and bds collects the characters since the last group. At a '('
		// bds decides whether it opens a funMap call or, when empty, a plain group.
		String rs = "";
		String bds = "";

		int len = text.length();
		int i = 0;
		while (i < len) {
			String s = String.valueOf(text.charAt(i));
			int pos = i;
			int bracket = 0;
			if ("(".equals(s)) {
				// A known call ends the walk. The text up to its matching ')' goes to
				// funCalculate, and that value is returned for the whole text, which fits the
				// single outer call that the operator rewriting produces.
				if (funMap.containsKey(bds)) {
					for (int j = i + 1; j < len; j++) {
						pos++;
						String ts = String.valueOf(text.charAt(j));
						if ("(".equals(ts)) {
							bracket++;
						} else if (")".equals(ts)) {
							if (--bracket == -1) {
								return funCalculate(
										text.substring(i + 1, j), bds);
							}
						}
					}
				} else {
					// A name missing from funMap stops the walk, and rs, with the name in it, is
					// kept as the result.
					if (bds.length() > 0) {
						System.out.println(bds + " not definition!");
						break;
					}
					for (int j = i + 1; j < len; j++) {
						pos++;
						String ts = String.valueOf(text.charAt(j));
						if ("(".equals(ts)) {
							bracket++;
						} else if (")".equals(ts)) {
							if (--bracket == -1) {
								// A plain group is calculated recursively and appended as text,
								// and the walk resumes after its ')'.
								rs += calculate(text.substring(i + 1, pos));
								i = pos;
								bds = "";
								break;
							}
						}
					}
				}
			} else {
				bds += s;
				rs += s;
			}
			i++;
		}

		// 去掉字符串两端的引号
		if (rs.length() > 1 && rs.charAt(0) == '"' && rs.charAt(rs.length() - 1) == '"') {
			return rs.substring(1, rs.length() - 1);
		}
		return rs;
	}

	/**
	 * Letters a-z in either case qualify, and digits after the first character, so names such as
	 * log10 are treated as function names here.
	 */
	private boolean isFunctionName(String name) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		int len = name.length();
		for (int i = 0; i < len; i++) {
			char c = name.toLowerCase().charAt(i);
			if ((c < 'a' || c > 'z') && (i == 0 || c < '0' || c > '9')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 公式解析
	 */
	public void parseFormulas(String text) throws Exception {
		// Only collects the names a formula uses; nothing is evaluated. For "a+b", the text
		// becomes "add(a,b)", "add(" sends "a,b" to parseFunction, each argument returns here
		// alone, and a and b are stored with null values.
		if (text == null || text.trim().length() == 0) {
			return;
		}

		while (true) {
			if (text.startsWith("(") && text.endsWith(")")) {
				text = text.substring(1, text.length() - 1);
			} else {
				break;
			}
		}

		// Rewriting first puts every operand inside a call, where parseFunction reaches it.
		text = this.dealFourOperator(text);
		text = this.dealLogicalOperator(text);

		String rs = "";
		String bds = "";

		int len = text.length();
		int i = 0;
		while (i < len) {
			String s = String.valueOf(text.charAt(i));
			int pos = i;
			int bracket = 0;
			if ("(".equals(s)) {
				// A '(' that follows anything other than a function name is kept as ordinary text.
				if (!isFunctionName(bds)) {
					bds += s;
					rs += s;
				} else {
					if (funMap.containsKey(bds)) {
						for (int j = i + 1; j < len; j++) {
							pos++;
							String ts = String.valueOf(text.charAt(j));
							if ("(".equals(ts)) {
								bracket++;
							} else if (")".equals(ts)) {
								bracket--;
							}

							if (bracket == -1) {
								String argText = text.substring(i + 1, j);
								String funName = bds;
								rs = "";
								bds = "";

								// 解析函数里面的公式
								parseFunction(argText, funName);
							}
						}
						// The scan stops after the first known function, whose arguments
						// parseFunction has already covered.
						break;
					} else if (bds.length() > 0 && isFunctionName(bds)) {
						System.out.println(bds + " not definition!");
						throw new Exception("function " + bds + " not definition!");
					}
				}
			} else {
				bds += s;
				rs += s;
			}
			i++;
		}

		String rest = rs;
		if (rest.trim().length() > 0) {
			if (this.isLogical(rest)) {
				this.parseLogical(rest);
				return;
			}
			// Only text starting with a letter, '_' or '$' is recorded, so "3" adds nothing, and
			// the key is the whole remaining text.
			char c = rest.charAt(0);
			if (rest.length() != 0
					&& (c == '_' || c == '$' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))) {
				map.put(rest, null);
			}
		}
	}

	public void parseFunction(String argText, String funName) throws Exception {
		// Expects at least as many comma-separated arguments as the entry has parameter types, and
		// extra arguments are ignored.
		if (funMap.containsKey(funName)) {
			Object[] funInfo = funMap.get(funName);
			Class[] paramTypes = (Class[]) funInfo[1];

			String[] params = this.paramSplit(argText);
			for (int i = 0; i < paramTypes.length; i++) {
				this.parseFormulas(params[i]);
			}
		}
	}

	/**
	 * True only when an operator run at depth 0 is followed by another character, so "a>b" is true
	 * and "a>" is false.
	 */
	public boolean isLogical(String text) {
		boolean haszero = false;

		int bracket = 0;
		String ljbds = "";
		while (true) {
			if (text.startsWith("(") && text.endsWith(")")) {
				text = text.substring(1, text.length() - 1);
			} else {
				break;
			}
		}
		int len = text.length();

		for (int i = 0; i < len; i++) {
			String s = String.valueOf(text.charAt(i));
			if ("(".equals(s)) {
				bracket++;
			} else if (")".equals(s)) {
				bracket--;
			}
			if (bracket == 0 && lj.contains(s)) {
				for (int j = i; j < len; j++) {
					String ts = String.valueOf(text.charAt(j));
					if (!lj.contains(ts)) {
						haszero = true;
						break;
					}
					ljbds += ts;
				}
			}
			if (haszero) {
				break;
			}
		}
		return haszero;
	}

	public void parseLogical(String text) throws Exception {
		boolean haszero = false;
		int bracket = 0;
		String ljbds = "";
		while (true) {
			if (text.startsWith("(") && text.endsWith(")")) {
				text = text.substring(1, text.length() - 1);
			} else {
				break;
			}
		}
		int len = text.length();

		for (int i = 0; i < len; i++) {
			String s = String.valueOf(text.charAt(i));
			if ("(".equals(s)) {
				bracket++;
			} else if (")".equals(s)) {
				bracket--;
			}
			if (bracket == 0 && lj.contains(s)) {
				for (int j = i; j < len; j++) {
					String ts = String.valueOf(text.charAt(j));
					if (!lj.contains(ts)) {
						haszero = true;
						break;
					}
					ljbds += ts;
				}
			}
			if (haszero) {
				break;
			}
		}

		// Callers check isLogical first; with an empty run, indexOf would give 0 and the whole
		// text would become the right side.
		int index = text.indexOf(ljbds);
		String left = text.substring(0, index);
		String right = text.substring(index + ljbds.length());
		parseFormulas(left);
		parseFormulas(right);

	}

	/**
	 * Each piece from paramSplit is handled by declared type. A map name is first replaced by its
	 * value's text, booleans go through compare, doubles and ints go through calculate with blank
	 * or null read as 0, and other types get the calculate result unchanged. If x maps to null,
	 * "add" with "x,2" receives 0.0 and 2.0. Any exception is printed and null is returned.
	 */
	public Object funCalculate(String argText, String funName) {
		Object rval = null;

		if (funMap.containsKey(funName)) {
			Object[] funInfo = funMap.get(funName);

			try {
				Class[] paramTypes = (Class[]) funInfo[1];
				Object[] args = new Object[paramTypes.length];

				String[] params = this.paramSplit(argText);

				for (int i = 0; i < paramTypes.length; i++) {
					if (isVariable(params[i])) {
						params[i] = getVariableValue(params[i]) == null ? null
								: getVariableValue(params[i]).toString();
					}
					if (paramTypes[i].equals(boolean.class) || paramTypes[i].equals(Boolean.class)) {
						args[i] = this.compare(params[i]);
					} else {
						Object obj = this.calculate(params[i]);

						if (paramTypes[i].equals(double.class) || paramTypes[i].equals(Double.class)) {
							if (obj == null || obj.toString().trim().length() == 0) {
								obj = "0";
							}
							args[i] = Double.valueOf(obj.toString());
						} else if (paramTypes[i].equals(int.class) || paramTypes[i].equals(Integer.class)) {
							if (obj == null || obj.toString().trim().length() == 0) {
								obj = 0;
							}
							// Integer.valueOf rejects text such as "2.0", which makes the call
							// return null.
							args[i] = Integer.valueOf(obj.toString());
						} else {
							args[i] = obj;
						}
					}
				}

				Class cls = (Class) funInfo[0];
				// The funMap key is used as the method name, so it must match a public method with
				// exactly these parameter types.
				Method method = cls.getMethod(funName,
						paramTypes);
				// Static Math methods ignore the receiver; other classes are built anew through a
				// no-argument constructor on every call.
				if (cls.equals(Math.class)) {
					rval = method.invoke(cls, args);
				} else {
					rval = method.invoke(cls.newInstance(), args);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return rval;
	}

	/**
	 * Top-level commas become '@' before the split, so "a,max(b,c)" gives "a" and "max(b,c)". An
	 * '@' already in the text also splits it, and split drops trailing empty pieces.
	 */
	public String[] paramSplit(String param) {
		int len = param.length();
		boolean flag = true;
		String tstr = "";
		int num_zkh = 0;
		int num_ykh = 0;
		for (int i = 0; i < len; i++) {
			String s = String.valueOf(param.charAt(i));
			if ("(".equals(s)) {
				num_zkh++;
				flag = false;
			} else if (")".equals(s)) {
				if (num_zkh == ++num_ykh) {
					flag = true;
				}
			}
			if (flag && ",".equals(s)) {
				tstr += "@";
			} else {
				tstr += s;
			}
		}
		return tstr.split("@");
	}

	public boolean isSymbol(char c) {
		return c == '+' || c == '-' || c == '*' || c == '/';
	}

	/**
	 * Rewrites the last occurrence as function(left,right) and recurses until no occurrence
	 * remains. Operands extend until a comma, a comparison character or an unmatched parenthesis.
	 * For "a+b*c" with '+', the right scan passes '*' because no group has been seen, giving
	 * "add(a,b*c)", and the '*' pass then yields "add(a,multi(b,c))".
	 */
	public String transSymbolsToFunction(String text, char symbols,
			String function) {
		int index = text.lastIndexOf(symbols);

		if (index >= 0) {
			int num_ykh = 0; // 右括号计数
			int num_zkh = 0; // 左括号计数
			int leftstopindex = 0;
			int rightstopindex = text.length();
			for (int i = index - 1; i >= 0; i--) {
				char c = text.charAt(i);

				if (c == '(') { // 左括号
					if (num_zkh == num_ykh && num_zkh > 0) {
						leftstopindex = i + 1;
						break;
					}
					num_zkh++;
				} else if (c == ')') { // 右括号
					num_ykh++;
				} else if (c == ',' || lj.contains(c + "")) {
					if (num_ykh == 0 || num_zkh == num_ykh) {
						leftstopindex = i + 1;
						break;
					}
				}

				// An unmatched '(' belongs to an enclosing call, so the operand starts just inside
				// it.
				if (num_zkh == 1 && num_ykh == 0) {
					leftstopindex = i + 1;
					break;
				}

				// After balanced groups, a '+' or '-' ends the operand when the operator being
				// rewritten is additive or a comparison.
				if (num_zkh == num_ykh && num_zkh > 0) {
					if (this.isSymbol(c) && this.priorityCompare(symbols, c)) {
						leftstopindex = i + 1;
						break;
					}
				}
			}

			num_ykh = 0; // 右括号计数
			num_zkh = 0; // 左括号计数
			for (int i = index + 1; i < text.length(); i++) {
				char c = text.charAt(i);

				if (c == '(') { // 左括号
					num_zkh++;
				} else if (c == ')') { // 右括号
					if (num_zkh == num_ykh && num_zkh > 0) {
						rightstopindex = i;
						break;
					}
					num_ykh++;
				} else if (c == ',' || lj.contains(c + "")) {
					if (num_zkh == 0 || num_zkh == num_ykh) {
						rightstopindex = i;
						break;
					}
				}

				// An unmatched ')' closes the enclosing call and ends the operand.
				if (num_zkh == 0 && num_ykh == 1) {
					rightstopindex = i;
					break;
				}
				if (num_zkh == num_ykh && num_zkh > 0) {
					if (this.isSymbol(c) && this.priorityCompare(symbols, c)) {
						rightstopindex = i;
						break;
					}
				}
			}

			String leftstr = text.substring(leftstopindex, index);
			String rightstr = text.substring(index + 1, rightstopindex);

			String s = text.substring(0, leftstopindex) + function + "("
					+ leftstr + "," + rightstr + ")"
					+ text.substring(rightstopindex);
			System.out.println(s);
			return this.transSymbolsToFunction(s, symbols, function);
		}

		return text;
	}

	/**
	 * For example, priorityCompare('+','-') gives true and priorityCompare('+','*') gives false.
	 */
	public boolean priorityCompare(char op1, char op2) {
		boolean reval = (op1 == '+' || op1 == '-' || op1 == '>' || op1 == '<' || op1 == '=');
		if (op2 == '*' || op2 == '/') {
			reval = false;
		}
		return reval;
	}

	private String dealFourOperator(String text) {
		// Removes spaces outside double quotes; the lookahead requires an even number of quotes
		// from that point to the end.
		String s = text.replaceAll(" (?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", "");
		String[] split = s.split("\"");
		ArrayList<String> varList = new ArrayList<String>();

		// Quoted literals become A_1, A_3, ... in map so their characters escape the rewriting,
		// and they are restored afterwards.
		for (int i = 1; i < split.length; i += 2) {
			String value = "\"" + split[i] + "\"";
			String varname = "A_" + (i);
			varList.add(varname);
			this.setVariableValue(varname, value);
			s = s.replace(value, varname);
		}

		// '+' is rewritten first, so "a*b+c" becomes "add(a*b,c)" and then "add(multi(a,b),c)".
		if (s.indexOf('+') >= 0) {
			s = this.transSymbolsToFunction(s, '+', "add");
		}
		if (s.indexOf('-') >= 0) {
			s = this.transSymbolsToFunction(s, '-', "minus");
		}
		if (s.indexOf('*') >= 0) {
			s = this.transSymbolsToFunction(s, '*', "multi");
		}
		if (s.indexOf('/') >= 0) {
			s = this.transSymbolsToFunction(s, '/', "div");
		}

		for (int i = 0; i < varList.size(); i++) {
			s = s.replace(varList.get(i), "" + this.getVariableValue(varList.get(i)));
			// Removing the entry keeps the temporary names out of getAllVariables.
			map.remove(varList.get(i));
		}

		return s;
	}

	private String dealLogicalOperator(String text) {
		String s = text.replaceAll(" (?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", "");

		String[] split = s.split("\"");
		ArrayList<String> varList = new ArrayList<String>();
		for (int i = 1; i < split.length; i += 2) {
			String value = "\"" + split[i] + "\"";
			String varname = "A_" + (i);
			varList.add(varname);
			this.setVariableValue(varname, value);
			s = s.replace(value, varname);
		}
		// For example, "a>b" becomes "bigger(a,b)".
		if (s.indexOf('>') >= 0) {
			s = this.transSymbolsToFunction(s, '>', "bigger");
		}

		if (s.indexOf('<') >= 0) {
			s = this.transSymbolsToFunction(s, '<', "smaller");
		}

		if (s.indexOf('=') >= 0) {
			s = this.transSymbolsToFunction(s, '=', "equal");
		}
		for (int i = 0; i < varList.size(); i++) {
			s = s.replace(varList.get(i), "" + this.getVariableValue(varList.get(i)));
			map.remove(varList.get(i));
		}

		return s;
	}

	/**
	 * 执行公式字符串
	 */
	public Object excuteFormula(String text) {
		// Names must already hold values in map, because only rewriting and calculate run here.
		String s = this.dealLogicalOperator(this.dealFourOperator(text));
		System.out.println(s);
		return this.calculate(s);
	}

	/**
	 * 执行公式字符串
	 */
	public void excuteFormula(String text, Serializable obj) throws Exception {
		// Pieces that do not split into exactly two parts on "->" are skipped. For "c->a+b", a and
		// b are registered, read from obj, and the add result is written to c.
		String[] str_split = text.split(";");
		for (int i = 0; i < str_split.length; i++) {
			String[] formulas = str_split[i].split("->");
			if (formulas.length == 2) {
				this.parseFormulas(formulas[1]);
				// Every key of map is reloaded from obj, so a later statement sees values written
				// by earlier ones.
				String[] vars = getAllVariables();
				if (vars != null) {
					for (int p = 0; p < vars.length; p++) {
						this.setVariableValue(vars[p], BillTools.getAttributeValue(obj, vars[p]));
					}
				}

				Object obj2 = excuteFormula(formulas[1]);
				BillTools.setAttributeValue(obj, formulas[0], obj2);
			}
		}
	}

	public void setVariableValue(String variable, Object value) {
		map.put(variable, value);
	}

	public void setFormula(String var, String formula) {
		var_formula_map.put(var, formula);
	}

	public void excuteFormula() {
		if (var_formula_map.size() > 0) {
			// HashMap order is unspecified, so a formula sees another formula's result only if
			// that one ran earlier.
			String[] keys = var_formula_map.keySet().toArray(new String[] {});
			for (int i = 0; i < keys.length; i++) {
				Object value = this.excuteFormula(var_formula_map.get(keys[i]));
				this.setVariableValue(keys[i], value);
			}

		}
	}

	public boolean isVariable(String name) {
		return map.containsKey(name);
	}

	public Object getVariableValue(String name) {
		return map.get(name);
	}

	public String[] getAllVariables() {
		return map.keySet().toArray(new String[] {});
	}

	public static void main(String[] args) {

	}

	/**
	 * Maps each function name to its declaring class and parameter types.
	 */
	public static Map<String, Object[]> funMap;
	static {
		funMap = new HashMap<String, Object[]>();

		funMap.put("abs", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("acos", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("asin", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("atan", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("cbrt", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("ceil", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("cos", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("cosh", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("exp", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("expm1", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("floor", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("log", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("log10", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("log1p", new Object[] { Math.class, new Class[] { double.class } });
		// paramSplit of "" still gives one piece, which the zero-length loop ignores.
		funMap.put("random", new Object[] { Math.class, new Class[] {} });
		funMap.put("rint", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("signum", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("sin", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("sinh", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("sqrt", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("tan", new Object[] { Math.class, new Class[] { double.class } });
		funMap.put("tanh", new Object[] { Math.class, new Class[] { double.class } });

		funMap.put("max", new Object[] { Math.class, new Class[] { double.class, double.class } });
		funMap.put("min", new Object[] { Math.class, new Class[] { double.class, double.class } });

		// The first argument goes through compare; the other two pass through calculate unchanged.
		funMap.put("iif", new Object[] { COFunction.class, new Class[] { Boolean.class, Object.class, Object.class } });
		funMap.put("mod", new Object[] { COFunction.class, new Class[] { double.class, double.class } });
		funMap.put("add", new Object[] { COFunction.class, new Class[] { double.class, double.class } });
		funMap.put("minus", new Object[] { COFunction.class, new Class[] { double.class, double.class } });
		funMap.put("multi", new Object[] { COFunction.class, new Class[] { double.class, double.class } });
		funMap.put("div", new Object[] { COFunction.class, new Class[] { double.class, double.class } });
		funMap.put("round", new Object[] { COFunction.class, new Class[] { double.class, int.class } });
		funMap.put("dateAdd", new Object[] { COFunction.class, new Class[] { String.class, int.class, String.class } });
		funMap.put("parseint", new Object[] { COFunction.class, new Class[] { String.class } });

		funMap.put("bigger", new Object[] { COFunction.class, new Class[] { Object.class, Object.class } });
		funMap.put("smaller", new Object[] { COFunction.class, new Class[] { Object.class, Object.class } });
		funMap.put("equal", new Object[] { COFunction.class, new Class[] { Object.class, Object.class } });
	}
}
