// Stand-in for the mainframe ASF application (the host program behind every transport): it reads
// a request (524-character SIB2 header, 105-character parameters, data) and answers with a SIB2
// reply header and XML computed from the request. A sign-on (SIGNON) is answered with the user's
// start menu, which lists the user's work list; the functions on a work list item (PROC_SIB with
// DXBFNCT and DXBRCID) open, preview, print, delete and check it. A print request (LRRPREVW, or
// SIGNDATA whose parameters end the selection with DXBSELEND) is answered with the printed
// document as binary data (PrinterDS 1): an AFP document (MO:DCA, one page per 50 lines, one
// presentation text field per line) listing the parameters and the text lines of the request.
// The printed document also goes to the print output queue PRINT.OUTPUT of the queue manager QMA,
// under a new message id (also its correlation id) that the reply's message names in hex.
// The DB2 transport runs the PL/pgSQL procedure of src/main/webapp/internals/db/fsnt1td_base.sql,
// which has the same logic for transactions and print requests (not the start menu and the work
// list).
package standin.mainframe;

import com.ibm.mq.MQC;
import com.ibm.mq.MQException;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueueManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class AsfHost
{
	public static final int SIB2_LEN = 524;
	public static final int PARM_LEN = 105;

	/** The code page of the host's data on the wire (EBCDIC 1148). */
	public static final String CODE_PAGE = "Cp1148";

	/**
	 * The characters of the 256 bytes of the code page. Java's Cp1148 reads both 0x15 and 0x25 as
	 * a line feed; here 0x25 reads as U+0085, so that binary print data read with decode and
	 * written with encode crosses a transport unchanged.
	 */
	private static final String BYTE_CHARS;

	static
	{
		byte[] all = new byte[256];
		for (int i = 0; i < all.length; i++)
		{
			all[i] = (byte) i;
		}
		char[] c = new String(all, Charset.forName(CODE_PAGE)).toCharArray();
		c[0x25] = '\u0085';
		BYTE_CHARS = new String(c);
	}

	/** Lines of a printed page. */
	private static final int PAGE_LINES = 50;

	private static final SecureRandom RANDOM = new SecureRandom();

	/** The request codes the application serves. */
	static final Set<String> REQUESTS = new HashSet<>(Arrays.asList(
		"S_SIGNON", "SIGNON", "SIGNOFF", "GET_GIL", "SIGN_GIL", "SIGNOFFI", "PROC_ATD", "GET_LRR",
		"GETF_LTD", "GET_HELP", "SAVE_LRR", "FINI_LRR", "UPDT_LRR", "GET_PROP", "DEST_LRR", "UPDT_PRM",
		"SAVE_PRM", "FINI_PRM", "FINI_ALL", "GET_SRCH", "GET_FIND", "RUN_CMDL", "GET_FORM", "LRRPREVW",
		"PARPREVW", "LRRQPREV", "PARQPREV", "GET_HPAR", "GET_PPAR", "PROC_EX1", "PROC_EX2", "GETLTDLS",
		"SAVE_LCT", "LCTQPREV", "LCTPREVW", "IMM_PRNT", "GILPREVW", "GILQPREV", "GETLRRID", "RUN_TRAN",
		"RES_TRAN", "DEST_XML", "SIGNDATA", "GMAILAFP", "GMAILHTM", "GMAILTXT", "GMAILPS", "MAILOK",
		"MAILFAIL", "GIL_MAIL", "ARCPREVW", "ARCQPREV", "LST_OPTP", "GET_CMSH", "SSUS_LRR", "SSUS_PRM",
		"SSUS_LCT", "PRRT_LCT", "PROC_LCT", "SUB_ATD", "PROC_SIB"));

	/** Requests that sign a user on and need a user id. */
	static final Set<String> SIGNONS = new HashSet<>(Arrays.asList(
		"S_SIGNON", "SIGNON", "SIGN_GIL", "SIGNDATA", "RUN_TRAN"));

	private final String mNickname;

	/** The work list of each user: the items the user has opened, in order. */
	private final Map<String, List<String>> mWorkLists = new HashMap<>();

	/**
	 * @param nickname the host nickname under which the web application reaches this host
	 */
	public AsfHost(String nickname)
	{
		mNickname = nickname;
	}

	public String getNickname()
	{
		return mNickname;
	}

	/** Answers one request with the reply: SIB2 header followed by XML. */
	public String answer(String request)
	{
		if (request.length() < SIB2_LEN || !isDigits(request.substring(336, 346)) || !isDigits(request.substring(346, 354)))
		{
			StringBuilder sib = new StringBuilder(blanks(SIB2_LEN));
			put(sib, 0, 2, "02");
			return reply(sib, "16", "INVALID SIB RECEIVED", "", "");
		}
		StringBuilder sib = new StringBuilder(request.substring(0, SIB2_LEN));
		String code = request.substring(308, 316).trim();
		String user = request.substring(2, 10).trim();
		String language = request.substring(27, 30).trim();
		String terminal = request.substring(268, 276).trim();
		String record = request.substring(320, 336).trim();
		int dataLength = Integer.parseInt(request.substring(336, 346));
		int parmCount = Integer.parseInt(request.substring(346, 354));
		int dataStart = Math.min(request.length(), SIB2_LEN + parmCount * PARM_LEN);
		String data = request.substring(dataStart, Math.max(dataStart, Math.min(request.length(), dataLength)));
		Map<String, String> parms = new LinkedHashMap<>();
		int parmsRead = 0;
		for (int i = 0; i < parmCount && SIB2_LEN + (i + 1) * PARM_LEN <= request.length(); i++, parmsRead++)
		{
			String p = request.substring(SIB2_LEN + i * PARM_LEN, SIB2_LEN + (i + 1) * PARM_LEN);
			int len = isDigits(p.substring(43, 45)) ? Integer.parseInt(p.substring(43, 45)) : 60;
			parms.put(p.substring(0, 10).trim(), p.substring(45, 45 + Math.min(60, len)));
		}

		if (!REQUESTS.contains(code))
		{
			return reply(sib, "12", "REQUEST " + code + " IS NOT SUPPORTED", "", "");
		}
		if (SIGNONS.contains(code) && user.length() == 0)
		{
			return reply(sib, "12", "USER ID MISSING FOR " + code, "", "");
		}
		if (code.equals("RUN_TRAN"))
		{
			String item = parms.containsKey("DXBRCID") ? parms.get("DXBRCID").trim() : record;
			// The session information the transaction gets back on resume: function and parameters read.
			String info = (parms.containsKey("DXBFNCT") ? parms.get("DXBFNCT").trim() : "") + "/" + parmsRead;
			String lang = language.length() >= 2 ? language.substring(0, 2).toLowerCase() : "en";
			String xml = "<docAInvoke><AIHdr>ASF</AIHdr><AIServer>" + esc(Mainframe.webServer()) + "</AIServer><AIHostnick>"
				+ esc(mNickname) + "</AIHostnick><AILanguage>" + lang + "</AILanguage><AISessionid>" + esc(terminal)
				+ "</AISessionid><AIUser>" + esc(user) + "</AIUser><AICalllevel>01</AICalllevel><AIObject>" + esc(item)
				+ "</AIObject><AIInfo>" + esc(info) + "</AIInfo><AISokey></AISokey><AITrace>N</AITrace><AITstmp>"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "</AITstmp></docAInvoke>";
			return reply(sib, "00", "TRANSACTION STARTED FOR " + terminal, "", xml);
		}
		if (code.equals("LRRPREVW") || (code.equals("SIGNDATA") && parms.containsKey("DXBSELEND")))
		{
			return print(sib, code, user, record, data, parms);
		}
		if (code.equals("SIGNON"))
		{
			return reply(sib, "00", "USER " + user + " SIGNED ON TO " + mNickname, "", menu(user));
		}
		if (code.equals("PROC_SIB") && parms.containsKey("DXBFNCT"))
		{
			return listItem(sib, user, parms, data);
		}
		if (code.equals("RES_TRAN"))
		{
			return reply(sib, "00", "TRANSACTION RESUMED FOR " + terminal, "", hostReply(code, user, terminal, record, language, data, parms));
		}
		return reply(sib, "00", code + " COMPLETED", "", hostReply(code, user, terminal, record, language, data, parms));
	}

	private String hostReply(String code, String user, String terminal, String record, String language,
		String data, Map<String, String> parms)
	{
		StringBuilder xml = new StringBuilder();
		xml.append("<DocHostReply host=\"").append(esc(mNickname)).append("\" request=\"").append(code)
			.append("\" user=\"").append(esc(user)).append("\" terminal=\"").append(esc(terminal))
			.append("\" record=\"").append(esc(record)).append("\" language=\"").append(esc(language))
			.append("\" datalength=\"").append(data.length()).append("\" digest=\"").append(md5(data)).append("\">");
		for (Map.Entry<String, String> p : parms.entrySet())
		{
			xml.append("<Parm name=\"").append(esc(p.getKey())).append("\">").append(esc(p.getValue().trim())).append("</Parm>");
		}
		xml.append("</DocHostReply>");
		return xml.toString();
	}

	/** The start menu of a user signing on: the user's work list, the items the user has opened. */
	private String menu(String user)
	{
		StringBuilder xml = new StringBuilder();
		xml.append("<Menu><Ref name=\"").append(esc(mNickname)).append("\" vers=\"1\" type=\"M\" sel=\"N\" help=\"N\" facc=\"0\"><Titl>")
			.append(esc(user)).append(" on ").append(esc(mNickname)).append("</Titl></Ref>");
		List<String> items;
		synchronized (mWorkLists)
		{
			items = new ArrayList<>(workList(user));
		}
		xml.append("<EnLi cnt=\"").append(items.size()).append("\">");
		for (int i = 0; i < items.size(); i++)
		{
			xml.append("<MeRe name=\"").append(esc(items.get(i))).append("\" vers=\"1\" type=\"L\" sel=\"N\" help=\"N\" facc=\"")
				.append(i + 1).append("\"><Titl>").append(esc(items.get(i))).append("</Titl></MeRe>");
		}
		xml.append("</EnLi><UPrp><UGrp>").append(esc(user)).append("</UGrp></UPrp></Menu>");
		return xml.toString();
	}

	private List<String> workList(String user)
	{
		return mWorkLists.computeIfAbsent(user, u -> new ArrayList<>());
	}

	/**
	 * A function on an item of the user's work list (PROC_SIB with DXBFNCT and DXBRCID): WSRS opens
	 * the item (its LRR, which puts it on the work list), WSQP answers its quick preview (XML, data
	 * type 2), WSPP prints it (data type 1), WSDL deletes it from the work list and WSRF reports
	 * whether it is on the list (message only, data type 8; an item not on the list gives RC 04).
	 */
	private String listItem(StringBuilder sib, String user, Map<String, String> parms, String data)
	{
		String function = parms.get("DXBFNCT").trim();
		String item = parms.containsKey("DXBRCID") ? parms.get("DXBRCID").trim() : "";
		if (item.length() == 0)
		{
			return reply(sib, "12", "ITEM NAME MISSING FOR " + function, "", "");
		}
		StringBuilder reply;
		synchronized (mWorkLists)
		{
			List<String> list = workList(user);
			if (function.equals("WSRS"))
			{
				if (!list.contains(item))
				{
					list.add(item);
				}
				return reply(sib, "00", "ITEM " + item + " OPENED", "", "<LRR><Ref name=\"" + esc(item)
					+ "\" vers=\"1\" type=\"L\" sel=\"N\" help=\"N\" LTDN=\"" + esc(item) + "\" facc=\"0\"><Titl>"
					+ esc(item) + "</Titl></Ref><EnLi cnt=\"0\"></EnLi><UPrp><UGrp>" + esc(user) + "</UGrp></UPrp></LRR>");
			}
			if (!function.equals("WSQP") && !function.equals("WSPP") && !function.equals("WSDL") && !function.equals("WSRF"))
			{
				return reply(sib, "12", "FUNCTION " + function + " IS NOT SUPPORTED", "", "");
			}
			if (!list.contains(item))
			{
				reply = new StringBuilder(reply(sib, "04", "ITEM " + item + " IS NOT ON THE WORK LIST OF " + user, "", ""));
			}
			else if (function.equals("WSPP"))
			{
				return print(sib, "PROC_SIB", user, item, data, parms);
			}
			else if (function.equals("WSQP"))
			{
				StringBuilder xml = new StringBuilder("<QPrv name=\"").append(esc(item)).append("\">");
				for (String line : lines("PROC_SIB", user, item, data, parms))
				{
					xml.append("<Line>").append(esc(line)).append("</Line>");
				}
				reply = new StringBuilder(reply(sib, "00", "ITEM " + item + " PREVIEWED", "", xml.append("</QPrv>").toString()));
				put(reply, 431, 1, "2");
				return reply.toString();
			}
			else if (function.equals("WSDL"))
			{
				list.remove(item);
				reply = new StringBuilder(reply(sib, "00", "ITEM " + item + " DELETED", "", ""));
			}
			else
			{
				reply = new StringBuilder(reply(sib, "00", "ITEM " + item + " IS ON THE WORK LIST, POSITION " + (list.indexOf(item) + 1), "", ""));
			}
		}
		put(reply, 431, 1, "8");
		return reply.toString();
	}

	/**
	 * Prints the document of the request: a header line, the parameters (name = value) and the
	 * text lines of the data, which are the LINE(...) commands of a MODIFYTEXT section when the
	 * data holds one, else the data split at ';'. The reply carries the AFP document as binary
	 * data.
	 */
	private String print(StringBuilder sib, String code, String user, String record, String data,
		Map<String, String> parms)
	{
		List<String> lines = lines(code, user, record, data, parms);
		ByteArrayOutputStream afp = new ByteArrayOutputStream();
		field(afp, 0xD3A8A8, encode("DOCUMENT"));	// begin document
		for (int first = 0; first < lines.size(); first += PAGE_LINES)
		{
			field(afp, 0xD3A8AF, encode("PAGE" + String.format("%04d", first / PAGE_LINES + 1)));	// begin page
			field(afp, 0xD3A89B, encode("TEXT0001"));	// begin presentation text
			int baseline = 200;
			for (String line : lines.subList(first, Math.min(lines.size(), first + PAGE_LINES)))
			{
				// control sequences: absolute move baseline, absolute move inline, transparent data
				byte[] chars = encode(line.length() > 250 ? line.substring(0, 250) : line);
				ByteArrayOutputStream ptx = new ByteArrayOutputStream();
				ptx.write(0x2B);
				ptx.write(0xD3);
				ptx.write(new byte[] { 4, (byte) 0xD3, (byte) (baseline >> 8), (byte) baseline }, 0, 4);
				ptx.write(new byte[] { 4, (byte) 0xC7, 0, (byte) 200 }, 0, 4);
				ptx.write(2 + chars.length);
				ptx.write(0xDA);
				ptx.write(chars, 0, chars.length);
				field(afp, 0xD3EE9B, ptx.toByteArray());	// presentation text data
				baseline += 240;
			}
			field(afp, 0xD3A99B, encode("TEXT0001"));	// end presentation text
			field(afp, 0xD3A9AF, encode("PAGE" + String.format("%04d", first / PAGE_LINES + 1)));	// end page
		}
		field(afp, 0xD3A9A8, encode("DOCUMENT"));	// end document
		StringBuilder reply = new StringBuilder(reply(sib, "00", code + " PRINTED AS MESSAGE " + printOutput(afp.toByteArray()), "",
			decode(afp.toByteArray(), 0, afp.size())));
		put(reply, 431, 1, "1");
		return reply.toString();
	}

	/** Puts a printed document on the print output queue; returns its message id in hex. */
	private static String printOutput(byte[] document)
	{
		byte[] id = new byte[24];
		RANDOM.nextBytes(id);
		try
		{
			MQMessage m = new MQMessage();
			m.messageId = id;
			m.correlationId = id;
			m.write(document);
			new MQQueueManager(Mainframe.QUEUE_MANAGER).accessQueue(Mainframe.PRINT_QUEUE, MQC.MQOO_OUTPUT)
				.put(m, new MQPutMessageOptions());
		}
		catch (MQException | IOException e)
		{
			throw new IllegalStateException(e);
		}
		return HexFormat.of().withUpperCase().formatHex(id);
	}

	/** The lines of a printed document (see print). */
	private List<String> lines(String code, String user, String record, String data, Map<String, String> parms)
	{
		List<String> lines = new ArrayList<>();
		lines.add(mNickname + " " + code + " " + (parms.containsKey("DXBRCID") ? parms.get("DXBRCID").trim() : record)
			+ " for " + user);
		for (Map.Entry<String, String> p : parms.entrySet())
		{
			lines.add(p.getKey() + " = " + p.getValue().trim());
		}
		int text = data.indexOf("MODIFYTEXT;");
		if (text >= 0)
		{
			int end = data.indexOf("ENDMODIFYTEXT;", text);
			Matcher m = Pattern.compile("LINE\\('?(.*?)'?\\);").matcher(data.substring(text, end < 0 ? data.length() : end));
			while (m.find())
			{
				lines.add(m.group(1).replace("&apos;", "'").replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">")
					.replace("&amp;", "&"));
			}
		}
		else
		{
			for (String line : data.split(";"))
			{
				if (line.trim().length() > 0)
				{
					lines.add(line.trim());
				}
			}
		}
		return lines;
	}

	/** Appends a structured field: 0x5A, length, identifier, flags, sequence number, data. */
	private static void field(ByteArrayOutputStream afp, int id, byte[] data)
	{
		int length = 8 + data.length;
		afp.write(0x5A);
		afp.write(length >> 8);
		afp.write(length);
		afp.write(id >> 16);
		afp.write(id >> 8);
		afp.write(id);
		afp.write(new byte[3], 0, 3);
		afp.write(data, 0, data.length);
	}

	/** Reads bytes of the host code page (see BYTE_CHARS). */
	public static String decode(byte[] bytes, int offset, int length)
	{
		char[] c = new char[length];
		for (int i = 0; i < length; i++)
		{
			c[i] = BYTE_CHARS.charAt(bytes[offset + i] & 0xff);
		}
		return new String(c);
	}

	/** Writes text in the host code page (see BYTE_CHARS); a character it lacks becomes '?'. */
	public static byte[] encode(String text)
	{
		byte[] b = new byte[text.length()];
		for (int i = 0; i < b.length; i++)
		{
			int pos = BYTE_CHARS.indexOf(text.charAt(i));
			b[i] = (byte) (pos >= 0 ? pos : 0x6f);
		}
		return b;
	}

	/** Fills the reply fields of the header and appends the data. */
	private static String reply(StringBuilder sib, String messageCode, String messageText, String requestCont, String xml)
	{
		put(sib, 88, 1, "2");
		put(sib, 89, 79, messageText);
		put(sib, 168, 2, messageCode);
		put(sib, 336, 10, String.format("%010d", SIB2_LEN + xml.length()));
		put(sib, 346, 8, "00000000");
		put(sib, 421, 8, requestCont);
		put(sib, 431, 1, "0");
		return sib + xml;
	}

	private static void put(StringBuilder sb, int offset, int length, String value)
	{
		String v = (value + blanks(length)).substring(0, length);
		sb.replace(offset, offset + length, v);
	}

	private static String blanks(int n)
	{
		char[] c = new char[n];
		Arrays.fill(c, ' ');
		return new String(c);
	}

	private static boolean isDigits(String s)
	{
		return s.length() > 0 && s.chars().allMatch(Character::isDigit);
	}

	static String md5(String s)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static String esc(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
