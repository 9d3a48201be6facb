// Stand-in for the app's real backend (DKSMD.aspx), which cannot be had: the work log actions (the users a log is
// shared with and reviewed by, saving a log with its uploaded files, the paged and filtered log list, the review and
// the replies).
package backend;

import static backend.Call.day;
import static backend.Call.fail;
import static backend.Call.now;
import static backend.Call.ok;
import static backend.Call.row;
import static backend.Call.split;
import static backend.Call.str;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class LogActions {

	private static final String TIME = "yyyy-MM-dd HH:mm:ss";

	/** The users of the caller's account with their organisation: the share range, reviewers and creators to pick. */
	public static Object GetDailyRecordReplyAndComment(Call c) {
		List<Map<String, Object>> users = new ArrayList<>();
		for (Map<String, Object> u : c.store.where("users", "AccountID", c.user.get("AccountID"))) {
			Map<String, Object> org = c.store.find("organizations", "OrganizationID", u.get("OrganizationID"));
			users.add(row("UserID", u.get("UserID"), "UserCode", u.get("UserCode"), "UserName", u.get("UserName"),
					"OrganizationID", u.get("OrganizationID"),
					"OrganizationCode", org == null ? "" : org.get("OrganizationCode"),
					"OrganizationName", org == null ? "" : org.get("OrganizationName"),
					"OrganizationFullName", org == null ? "" : org.get("OrganizationFullName")));
		}
		return ok("Result", users);
	}

	/** Stores a new unreviewed log of the caller with its uploaded pictures and voice clips. */
	public static Object SaveDailyRecordManager(Call c) {
		if (c.p("RecordContent").trim().isEmpty())
			return fail(-1, "日志内容不能为空");
		List<String> preview = split(c.p("PreviewUserIDs"));
		if (preview.isEmpty())
			return fail(-1, "请选择分享范围");
		if (!preview.contains(c.p("CommentUserID")))
			return fail(-1, "点评人须在分享范围内");
		for (String id : preview)
			if (c.store.find("users", "UserID", id) == null)
				return fail(-1, "用户不存在: " + id);
		try {
			new SimpleDateFormat(TIME).parse(c.p("CreateTime"));
		} catch (Exception e) {
			return fail(-1, "日志日期无效");
		}
		List<Map<String, Object>> photos = new ArrayList<>(), sounds = new ArrayList<>();
		for (String p : split(c.p("ImagePath"))) {
			if (!c.store.files.containsKey(p))
				return fail(-1, "图片不存在: " + p);
			photos.add(row("SourcePath", p));
		}
		List<String> soundPaths = split(c.p("SoundPath")), soundTimes = split(c.p("SoundTime"));
		if (soundPaths.size() != soundTimes.size())
			return fail(-1, "语音与时长不一致");
		for (int i = 0; i < soundPaths.size(); i++) {
			if (!c.store.files.containsKey(soundPaths.get(i)))
				return fail(-1, "语音不存在: " + soundPaths.get(i));
			sounds.add(row("SoundPath", soundPaths.get(i), "SoundTime", Long.parseLong(soundTimes.get(i))));
		}
		long id = c.store.table("dailyRecords").stream().mapToLong(r -> Long.parseLong(str(r.get("RecordID"))))
				.max().orElse(0) + 1;
		c.store.table("dailyRecords").add(row("RecordID", id, "RecordStatus", 0L,
				"RecordSource", Long.parseLong(c.p("RecordSource").isEmpty() ? "1" : c.p("RecordSource")),
				"RecordContent", c.p("RecordContent"), "RecordLocation", c.p("RecordLocation"),
				"CreateUserID", c.user.get("UserID"), "CreateTime", c.p("CreateTime"), "ValueFlag", 0L,
				"PreviewUserIDs", new ArrayList<Object>(preview), "CommentUserID", Long.parseLong(c.p("CommentUserID")),
				"Checker", "", "Remarks", "", "CheckUpdateTime", "",
				"Photos", photos, "Sounds", sounds, "Replies", new ArrayList<Object>()));
		return ok();
	}

	/**
	 * The logs the caller wrote, shares or reviews, newest first, filtered by creation date range, creators and
	 * review state, one page of PageSize at PageNum; an empty Result past the last page.
	 */
	public static Object GetAllDailyRecordManager(Call c) {
		String from = c.p("CreateTimeFrom"), to = c.p("CreateTimeTo"), status = c.p("RecordStatus");
		List<String> creators = split(c.p("CreateUserIDs"));
		String me = str(c.user.get("UserID"));
		List<Map<String, Object>> logs = c.store.table("dailyRecords").stream()
				.filter(r -> str(r.get("CreateUserID")).equals(me) || str(r.get("CommentUserID")).equals(me)
						|| ids(r.get("PreviewUserIDs")).contains(me))
				.filter(r -> from.isEmpty() || day(r.get("CreateTime")).compareTo(from) >= 0)
				.filter(r -> to.isEmpty() || day(r.get("CreateTime")).compareTo(to) <= 0)
				.filter(r -> creators.isEmpty() || creators.contains(str(r.get("CreateUserID"))))
				.filter(r -> status.isEmpty() || str(r.get("RecordStatus")).equals(status))
				.sorted(Comparator.comparing((Map<String, Object> r) -> str(r.get("CreateTime")))
						.thenComparing(r -> Long.parseLong(str(r.get("RecordID")))).reversed())
				.collect(Collectors.toList());
		int size = Math.max(1, Integer.parseInt(c.p("PageSize").isEmpty() ? "5" : c.p("PageSize")));
		int page = Math.max(1, Integer.parseInt(c.p("PageNum").isEmpty() ? "1" : c.p("PageNum")));
		List<Map<String, Object>> result = new ArrayList<>();
		for (Map<String, Object> r : logs.subList(Math.min(logs.size(), (page - 1) * size), Math.min(logs.size(), page * size))) {
			Map<String, Object> author = c.store.find("users", "UserID", r.get("CreateUserID"));
			Map<String, Object> reviewer = c.store.find("users", "UserID", r.get("CommentUserID"));
			List<Map<String, Object>> replies = new ArrayList<>();
			for (Map<?, ?> reply : (List<Map<?, ?>>) r.get("Replies")) {
				Map<String, Object> replier = c.store.find("users", "UserID", reply.get("CreateUserID"));
				Map<String, Object> out = row("RecordID", r.get("RecordID"), "CreateUserID", reply.get("CreateUserID"),
						"UserName", replier == null ? "" : replier.get("UserName"), "ReplyContent", reply.get("ReplyContent"));
				if (reply.get("RepliedUserID") != null) {
					Map<String, Object> replied = c.store.find("users", "UserID", reply.get("RepliedUserID"));
					out.put("RepliedUserID", reply.get("RepliedUserID"));
					out.put("RepliedUserName", replied == null ? "" : replied.get("UserName"));
				}
				replies.add(out);
			}
			result.add(row("RecordID", r.get("RecordID"), "RecordStatus", r.get("RecordStatus"),
					"RecordSource", r.get("RecordSource"), "RecordContent", r.get("RecordContent"),
					"RecordLocation", r.get("RecordLocation"), "UserName", author == null ? "" : author.get("UserName"),
					"ValueFlag", r.get("ValueFlag"), "CreateTime", r.get("CreateTime"),
					"CommentUserID", r.get("CommentUserID"), "CommentUserCode", reviewer == null ? "" : reviewer.get("UserCode"),
					"Checker", r.get("Checker"), "Remarks", r.get("Remarks"), "CheckUpdateTime", r.get("CheckUpdateTime"),
					"dailyRecordReplies", replies, "dailyRecordPhotos", r.get("Photos"), "dailyRecordSounds", r.get("Sounds")));
		}
		return ok("Result", result);
	}

	/** The reviewer's comment on an unreviewed log: marks it reviewed and answers the comment time. */
	public static Object UpdateDailyRecordCheckManager(Call c) {
		Map<String, Object> r = c.store.find("dailyRecords", "RecordID", c.p("RecordID"));
		if (r == null)
			return fail(-1, "日志不存在");
		if (!str(r.get("CommentUserID")).equals(str(c.user.get("UserID")))
				|| !str(r.get("CommentUserID")).equals(c.p("CommentUserID")))
			return fail(-1, "该日志没有权限进行评论");
		if (str(r.get("RecordStatus")).equals("1"))
			return fail(-1, "已评论,不能进行重复评论");
		String remarks = c.p("Remarks");
		if (remarks.trim().isEmpty() || remarks.length() > 255)
			return fail(-1, "评论信息不能为空且不能超过255个字符");
		String time = now();
		r.put("RecordStatus", 1L);
		r.put("Remarks", remarks);
		r.put("Checker", c.user.get("UserName"));
		r.put("CheckUpdateTime", time);
		return ok("Result", time);
	}

	/** A reply of the caller to a log it can see, or to another user's reply on it (RepliedUserID). */
	public static Object SaveDailyRecordReplyManager(Call c) {
		Map<String, Object> r = c.store.find("dailyRecords", "RecordID", c.p("RecordID"));
		String me = str(c.user.get("UserID"));
		if (r == null || !(str(r.get("CreateUserID")).equals(me) || str(r.get("CommentUserID")).equals(me)
				|| ids(r.get("PreviewUserIDs")).contains(me)))
			return fail(-1, "日志不存在");
		String content = c.p("ReplyContent");
		if (content.trim().isEmpty() || content.length() > 255)
			return fail(-1, "回复信息不能为空且不能超过255个字符");
		String replied = c.p("RepliedUserID");
		if (!replied.isEmpty() && c.store.find("users", "UserID", replied) == null)
			return fail(-1, "被回复人不存在");
		Map<String, Object> reply = row("CreateUserID", c.user.get("UserID"), "ReplyContent", content,
				"CreateTime", now());
		if (!replied.isEmpty())
			reply.put("RepliedUserID", Long.parseLong(replied));
		((List<Object>) r.get("Replies")).add(reply);
		return ok();
	}

	private static List<String> ids(Object list) {
		return ((List<?>) list).stream().map(Call::str).collect(Collectors.toList());
	}
}
