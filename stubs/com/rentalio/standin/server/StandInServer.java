package com.rentalio.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the reader's service server, which can't be had: a small HTTP server on this machine
 * that answers each path the app's requests call (KitabooServiceAdapter's requests and the legacy
 * KitabooAPI), keeping in memory what the requests send: the user and its tokens, books, last pages,
 * UGC, collaboration data, SCORM data, tracking and class sharing settings.
 * Sign-in is a plain stand-in: it accepts the users it is started with (each with a role) and refuses others;
 * each user's notes, highlights, pen marks and sharing settings are kept apart, and a user's classes are
 * those the user is a member of.
 * The licence calls (markDeviceConsumed, releaseDevice, validateAccessCode) always refuse.
 * A Vimeo video's stream URL (video/{id}/config) names its file in the content folder, vimeo/{id}.mp4, which it serves.
 * Replies follow the app's wire form: HTTP 200 with {"responseCode", "responseMsg", "invalidFields"};
 * replies the app verifies carry the "hash" header it checks.
 * Start: java -cp target/classes:gson.jar com.rentalio.standin.server.StandInServer [port] [user] [password] [contentFolder]
 *        [id:title:category ...] [user:id:name:password:role ...] [class:id:name:member id,...[:sharing setting,...] ...]
 * (the first user, id 1, is a learner).
 */
public class StandInServer {

	private static final String STATE_OK = "200";

	private final HttpServer server;
	/** The users who can sign in, by name; user is the one whose request is being answered. */
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private User user;
	private final Map<String, User> tokens = new HashMap<String, User>();
	private final List<String> contentSessions = new ArrayList<String>();
	private File contentFolder;
	private Headers headers;
	private final Map<Long, JsonObject> books = new LinkedHashMap<Long, JsonObject>();
	private final Map<Long, String> lastPages = new LinkedHashMap<Long, String>();
	/** UGC by user and book ("userId/bookId"). */
	private final Map<String, JsonArray> ugc = new HashMap<String, JsonArray>();
	private final Map<String, JsonObject> scorm = new LinkedHashMap<String, JsonObject>();
	private final JsonArray tracking = new JsonArray();
	private final Map<Long, JsonObject> shared = new LinkedHashMap<Long, JsonObject>();
	/** The teacher's annotations on a student's book, and the user's sharing settings of a book, by "userId/bookId". */
	private final Map<String, JsonArray> teacherAnnotations = new HashMap<String, JsonArray>();
	private final JsonArray classes = new JsonArray();
	private final Map<String, JsonObject> sharingSettings = new HashMap<String, JsonObject>();
	private long nextId = 1000;

	public StandInServer(int port, String userName, String password) throws IOException {
		addUser(1, userName, password, "LEARNER");
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		StandInServer standIn = new StandInServer(port, args.length > 1 ? args[1] : "reader", args.length > 2 ? args[2] : "reader");
		if (args.length > 3)
			standIn.setContentFolder(new File(args[3]));
		// further arguments put books on the shelf (id:title:category), add users (user:id:name:password:role)
		// and classes with their members (class:id:name:member ids:settings on)
		for (int i = 4; i < args.length; i++) {
			String[] item = args[i].split(":");
			if (item[0].equals("user")) {
				standIn.addUser(Long.parseLong(item[1]), item[2], item[3], item[4]);
			} else if (item[0].equals("class")) {
				List<Long> members = new ArrayList<Long>();
				for (String member : item[3].split(","))
					members.add(Long.parseLong(member));
				standIn.addClass(item[1], item[2], members, item.length > 4 ? item[4].split(",") : new String[0]);
			} else
				standIn.addBook(Long.parseLong(item[0]), item[1], item.length > 2 ? item[2] : "");
		}
		standIn.start();
		System.out.println("Stand-in server: " + standIn.getRootUrl());
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The root the app is pointed at (KitabooSDK.setServiceUrl or the adapter's serviceUrl). */
	public String getRootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Puts a book on the user's shelf, as the distribution side of the real server does. */
	public synchronized void addBook(long id, String title, String category) {
		JsonObject book = new JsonObject();
		book.addProperty("id", id);
		book.addProperty("isbn", "isbn-" + id);
		book.addProperty("title", title);
		book.addProperty("thumbURL", getRootUrl() + "thumbnails/" + id + ".png");
		book.addProperty("category", category);
		book.addProperty("version", "1");
		book.addProperty("author", "");
		book.addProperty("type", 1);
		books.put(id, book);
	}

	/** The folder the content server serves book files from: {folder}/{bookId}/{file}; content/{bookId}.zip packs that folder. */
	public synchronized void setContentFolder(File folder) {
		contentFolder = folder;
	}

	/** A user who can sign in, with a role (LEARNER or INSTRUCTOR): what sign-in answers, and where the user stands in its classes. */
	public synchronized void addUser(long id, String name, String password, String role) {
		User added = new User();
		added.id = id;
		added.name = name;
		added.password = password;
		added.role = role;
		added.firstName = id == 1 ? "Reader" : name;
		users.put(name, added);
	}

	/** A class of each book with its members (user ids), with the sharing settings named (e.g. "NOTES-Learner-Learner Sharing") on. */
	public synchronized void addClass(String id, String name, List<Long> members, String... sharingOn) {
		JsonObject sharingSetting = new JsonObject();
		for (String setting : sharingOn)
			sharingSetting.addProperty(setting, "true");
		JsonObject classJson = new JsonObject();
		classJson.addProperty("id", id);
		classJson.addProperty("name", name);
		classJson.add("sharingSetting", sharingSetting);
		JsonArray memberIds = new JsonArray();
		for (Long member : members)
			memberIds.add(member);
		classJson.add("members", memberIds);
		classes.add(classJson);
	}

	/** The page tracking posts received (saveTrackingData), as a JSON array of the bodies sent. */
	public synchronized String getTracking() {
		return tracking.toString();
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		if (path.startsWith("content/")) {
			sendPackage(exchange, path.substring("content/".length()).replace(".zip", ""));
			return;
		}
		if (path.startsWith("vimeo/")) {
			sendVideo(exchange, new File(contentFolder, path));
			return;
		}
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		String body = read(exchange.getRequestBody());
		String token = exchange.getRequestHeaders().containsKey("usertoken") ? exchange.getRequestHeaders().getFirst("usertoken")
				: exchange.getRequestHeaders().getFirst("x-at");
		headers = exchange.getRequestHeaders();
		String[] segments = path.split("/");
		String action = segments[segments.length - 1];
		String reply;
		try {
			reply = path.startsWith("ContentServer/") ? content(exchange, segments, query)
					: answer(path, segments, action, query, body, token).toString();
		} catch (RuntimeException e) {
			reply = error("400", "Bad request: " + e, "request", 100).toString();
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		String suffix = hashKeySuffix(path);
		if (suffix != null && token != null) {
			String plain = md5(reply) + ":" + System.currentTimeMillis() + ":" + token;
			exchange.getResponseHeaders().add("hash", blowfish(plain, bytes.length + suffix));
		}
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private JsonObject answer(String path, String[] segments, String action, Map<String, String> query, String body, String token) {
		// calls made before or without a session
		if (action.equals("authenticateUser"))
			return authenticate(parse(body).getAsJsonObject("user"), query.get("clientID"));
		if (action.equals("resetPassword")) {
			JsonObject user = body.isEmpty() ? new JsonObject() : parse(body).getAsJsonObject("user");
			if (user != null && user.has("userName") && !users.containsKey(user.get("userName").getAsString()))
				return error("404", "No such user", "userName", 101);
			return ok("A reset mail has been sent");
		}
		if (action.equals("checkAppVersion"))
			return ok("No update");
		if (action.equals("markDeviceConsumed") || action.equals("releaseDevice") || action.equals("validateAccessCode")
				|| action.equals("registerUserWithAccessCode"))
			return error("403", "Licence refused", "license", 403);
		if (action.equals("RegisterUser"))
			return error("403", "Registration is closed", "userName", 101);
		if (path.startsWith("ext/api/user/") && action.equals("validateUserToken"))
			return refreshToken(query.get("usertoken"));
		if (action.equals("validateUserToken"))
			token = query.get("usertoken");
		if (token == null || !tokens.containsKey(token))
			return error("401", "Invalid user token", "usertoken", 103);
		user = tokens.get(token);

		long bookId = longAt(segments, segments.length - 2);
		switch (action) {
			case "validateUserToken":
				return ok("");
			case "changePassword": {
				JsonObject request = parse(body).getAsJsonObject();
				if (!request.getAsJsonObject("user").get("password").getAsString().equals(user.password))
					return error("400", "Wrong password", "password", 102);
				user.password = request.get("newPassword").getAsString();
				return ok("Password changed");
			}
			case "uploadProfilePic":
			case "uploadProfilePicForDocketZoom": {
				JsonObject profile = parse(body).getAsJsonObject("user");
				if (profile.has("firstName"))
					user.firstName = profile.get("firstName").getAsString();
				if (profile.has("lastName"))
					user.lastName = profile.get("lastName").getAsString();
				user.profilePicURL = getRootUrl() + "profile/" + user.id + "/" + (nextId++) + ".png";
				JsonObject reply = ok("");
				reply.add("user", userJson());
				return reply;
			}
			case "fetchUserSetting": {
				JsonObject reply = ok("");
				reply.add("userSetting", new JsonObject());
				return reply;
			}
			case "fetchBookList":
			case "refreshBookList":
			case "fetchBookListForDocketZoom":
			case "getFavouriteBookList":
				return bookList(new ArrayList<Long>(books.keySet()));
			case "fetchCatBookList":
			case "fetchCatCollectionBooks":
				return categoryBooks(new String(Base64.getDecoder().decode(headers.getFirst("category_base64")), StandardCharsets.UTF_8),
						headers.getFirst("startIndex"), headers.getFirst("endIndex"));
			case "fetchRecentlyViewedBooks":
				return bookList(new ArrayList<Long>(lastPages.keySet()));
			case "bookInfo":
				return bookList(Collections.singletonList(Long.parseLong(query.get("bookID"))));
			case "fetchCollectionCBMId": {
				JsonObject reply = ok("");
				reply.addProperty("assignedkitabooId", bookId);
				return reply;
			}
			case "searchV2":
				return search(parse(body).getAsJsonObject());
			case "refreshBooks":
				return refreshBooks(parse(body).getAsJsonObject());
			case "package":
			case "downloadBook":
				if (!books.containsKey(bookId))
					return error("404", "No such book", "bookID", 104);
				return download(bookId);
			case "bulkDownloadBooks":
				return bulkDownload(parse(body).getAsJsonObject());
			case "config":
				return videoConfig(segments[segments.length - 2]);
			case "getSecureURL":
				return ok(getRootUrl() + "secure/" + md5(query.toString()));
			case "url": {
				JsonObject reply = ok("");
				reply.addProperty("secUrl", parse(body).getAsJsonObject().get("originalUrl").getAsString() + "?signed=" + md5(token));
				return reply;
			}
			case "saveLastPageAccessed":
				lastPages.remove(bookId);
				lastPages.put(bookId, query.get("folioId"));
				return ok("");
			case "getLastPageAccessed": {
				JsonObject reply = ok("");
				if (lastPages.containsKey(bookId))
					reply.addProperty("LastPageFolio", lastPages.get(bookId));
				return reply;
			}
			case "saveTrackingData":
				tracking.add(JsonParser.parseString(body));
				return ok("");
			case "fetchBookClassAnalytics":
				return analytics(longAt(segments, segments.length - 3), segments[segments.length - 2]);
			case "readingSpeed":
				return readingSpeed(bookId);
			case "saveScormDataForBook":
				for (JsonElement item : parse(body).getAsJsonObject().getAsJsonArray("scormDataList")) {
					JsonObject scormItem = item.getAsJsonObject();
					scorm.put(bookId + "/" + scormItem.get("scoId").getAsString(), scormItem);
				}
				return ok("");
			case "fetchScormDataForBook": {
				JsonArray list = new JsonArray();
				for (Map.Entry<String, JsonObject> entry : scorm.entrySet())
					if (entry.getKey().startsWith(bookId + "/"))
						list.add(entry.getValue());
				JsonObject reply = ok("");
				reply.add("scormDataList", list);
				return reply;
			}
			case "saveUGC":
				return saveUgc(parse(body).getAsJsonObject());
			case "fetchUGC":
				return fetchUgc(longAt(segments, segments.length - 3));
			case "fetchBookClassInfo":
				return bookClasses(bookId);
			case "saveHighlightSetting":
				sharingSettings.put(user.id + "/" + bookId, parse(body));
				return ok("");
			case "saveCollabData":
				return saveCollab(bookId, parse(body).getAsJsonObject());
			case "fetchCollabData":
				return fetchCollab(longAt(segments, segments.length - 3));
			case "fetchCollabShareData":
				return fetchShareData();
			case "acceptCollabData":
				for (JsonElement item : parse(body).getAsJsonObject().getAsJsonArray("acceptUgcList")) {
					JsonObject accepted = shared.get(item.getAsJsonObject().get("ugcID").getAsLong());
					if (accepted != null)
						accepted.addProperty("status", item.getAsJsonObject().get("status").getAsString());
				}
				return ok("");
			case "saveTeacherAnnotations": {
				// .../{bookId}/{studentId}/saveTeacherAnnotations
				JsonArray annotations = teacherAnnotations.computeIfAbsent(segments[segments.length - 2] + "/" + segments[segments.length - 3], k -> new JsonArray());
				for (JsonElement item : parse(body).getAsJsonArray("ugcList")) {
					JsonObject annotation = item.getAsJsonObject();
					annotation.addProperty("id", String.valueOf(nextId++));
					annotation.addProperty("createdOn", now());
					annotation.add("createdBy", creator());
					annotations.add(annotation);
				}
				return ok("");
			}
			case "fetchTeacherAnnotations":
				return annotations(teacherAnnotations.get(user.id + "/" + bookId));
			case "fetchStudentAnnotations": {
				// .../{bookId}/{studentId}/fetchStudentAnnotations: the student's pen marks and answers alone
				JsonArray handedIn = new JsonArray();
				for (JsonElement item : ugc.getOrDefault(segments[segments.length - 2] + "/" + segments[segments.length - 3], new JsonArray()))
					if (isPenMarkOrAnswer(item))
						handedIn.add(item);
				return annotations(handedIn);
			}
			case "submitAnnotations":
				// the student hands in the pen marks and answers of the book
				for (JsonElement item : ugc.containsKey(user.id + "/" + bookId) ? ugc.get(user.id + "/" + bookId) : new JsonArray())
					if (isPenMarkOrAnswer(item))
						item.getAsJsonObject().addProperty("submitted", true);
				return ok("");
			case "shareBook":
			case "shareDocketsWithMultipleUsers":
			case "updateEmail":
				return ok("");
			default:
				if (segments.length >= 2 && segments[segments.length - 2].equals("books"))
					return categoryBooks(URLDecoder.decode(action, StandardCharsets.UTF_8), headers.getFirst("startIndex"), headers.getFirst("endIndex"));
				return error("404", "Unknown path " + path, "path", 404);
		}
	}

	/**
	 * The content server: ContentServer/auth/{bookId}?usertoken= opens a session cookie; with it,
	 * ContentServer/books/{bookId}/{file} serves the file of the book from the content folder.
	 */
	private String content(HttpExchange exchange, String[] segments, Map<String, String> query) throws IOException {
		if (segments.length == 3 && segments[1].equals("auth")) {
			if (!tokens.containsKey(query.get("usertoken")))
				return error("401", "Invalid user token", "usertoken", 103).toString();
			String session = UUID.randomUUID().toString();
			contentSessions.add(session);
			exchange.getResponseHeaders().add("Set-Cookie", "ContentSession=" + session + "; Path=/ContentServer");
			return ok("").toString();
		}
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookie == null || !contentSessions.contains(cookie.replaceAll(".*ContentSession=\\\"?([^;\\\"]*).*", "$1")))
			return error("401", "No content session", "cookie", 103).toString();
		File file = new File(contentFolder, segments[2] + File.separator + segments[segments.length - 1]);
		if (contentFolder == null || segments.length != 4 || !segments[1].equals("books") || !file.isFile())
			return error("404", "No such content", "path", 404).toString();
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The book package content/{bookId}.zip that the download URL names. */
	private void sendPackage(HttpExchange exchange, String bookId) throws IOException {
		byte[] bytes = bookPackage(bookId);
		if (bytes == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().add("Content-Type", "application/zip");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The files of {folder}/{bookId}/ zipped; null when there is no such folder. */
	private byte[] bookPackage(String bookId) throws IOException {
		File book = contentFolder == null ? null : new File(contentFolder, bookId);
		if (book == null || !book.isDirectory())
			return null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			addToZip(zip, book, "");
		}
		return bytes.toByteArray();
	}

	/** The size in bytes of the book package served, as the download replies give it ("0" when none is served). */
	private String packageSize(long bookId) {
		try {
			byte[] bytes = bookPackage(String.valueOf(bookId));
			return String.valueOf(bytes == null ? 0 : bytes.length);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A video's file, vimeo/{id}.mp4 in the content folder, at the stream URL its player configuration names. */
	private void sendVideo(HttpExchange exchange, File video) throws IOException {
		if (contentFolder == null || !video.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().add("Content-Type", "video/mp4");
		exchange.sendResponseHeaders(200, video.length());
		try (OutputStream out = exchange.getResponseBody()) {
			Files.copy(video.toPath(), out);
		}
	}

	/** The player configuration of video/{id}/config: the stream URL of the video's file in the content folder. */
	private JsonObject videoConfig(String id) {
		String video = "vimeo/" + id + ".mp4";
		if (contentFolder == null || !new File(contentFolder, video).isFile())
			return error("404", "No such video", "videoId", 404);
		JsonObject stream = new JsonObject();
		stream.addProperty("url", getRootUrl() + video);
		JsonArray progressive = new JsonArray();
		progressive.add(stream);
		JsonObject files = new JsonObject();
		files.add("progressive", progressive);
		JsonObject request = new JsonObject();
		request.add("files", files);
		JsonObject reply = new JsonObject();
		reply.add("request", request);
		return reply;
	}

	private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		for (File file : folder.listFiles()) {
			if (file.isDirectory()) {
				addToZip(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				Files.copy(file.toPath(), zip);
				zip.closeEntry();
			}
		}
	}

	private JsonObject authenticate(JsonObject signIn, String clientId) {
		user = signIn == null ? null : users.get(signIn.get("userName").getAsString());
		if (user == null || !user.password.equals(signIn.get("password").getAsString()))
			return error("401", "Invalid user name or password", "password", 102);
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		JsonObject reply = ok("");
		reply.add("user", userJson());
		reply.addProperty("clientID", clientId == null ? "" : clientId);
		reply.addProperty("userToken", token);
		reply.addProperty("clientAuthToken", md5(token));
		return reply;
	}

	private JsonObject refreshToken(String oldToken) {
		user = tokens.remove(oldToken);
		if (user == null)
			return error("401", "Invalid user token", "usertoken", 103);
		String token = UUID.randomUUID().toString();
		tokens.put(token, user);
		JsonObject reply = ok("");
		reply.add("user", userJson());
		reply.addProperty("userToken", token);
		return reply;
	}

	private JsonObject userJson() {
		return userJson(user);
	}

	private static JsonObject userJson(User of) {
		JsonObject user = new JsonObject();
		user.addProperty("id", of.id);
		user.addProperty("userName", of.name);
		user.addProperty("firstName", of.firstName);
		user.addProperty("lastName", of.lastName);
		user.addProperty("profilePicURL", of.profilePicURL);
		JsonArray roles = new JsonArray();
		JsonObject role = new JsonObject();
		role.addProperty("id", "1");
		role.addProperty("name", of.role);
		roles.add(role);
		user.add("roles", roles);
		return user;
	}

	private JsonObject bookList(List<Long> ids) {
		JsonArray list = new JsonArray();
		for (Long id : ids) {
			if (books.containsKey(id)) {
				JsonObject entry = new JsonObject();
				entry.add("book", books.get(id));
				entry.addProperty("encryption", false);
				list.add(entry);
			}
		}
		JsonObject reply = ok("");
		reply.add("bookList", list);
		reply.addProperty("totalBooks", list.size());
		return reply;
	}

	/** The books of a category, from startIndex to endIndex (both counted from 0, the end included). */
	private JsonObject categoryBooks(String category, String startIndex, String endIndex) {
		List<Long> ids = new ArrayList<Long>();
		for (JsonObject book : books.values())
			if (book.get("category").getAsString().equalsIgnoreCase(category))
				ids.add(book.get("id").getAsLong());
		int start = startIndex == null ? 0 : Math.min(Integer.parseInt(startIndex), ids.size());
		int end = endIndex == null ? ids.size() : Math.min(Integer.parseInt(endIndex) + 1, ids.size());
		JsonObject reply = bookList(ids.subList(start, Math.max(start, end)));
		reply.addProperty("totalBooks", ids.size());
		return reply;
	}

	private JsonObject search(JsonObject request) {
		String text = request.get("searchText").getAsString().toLowerCase();
		JsonArray hits = new JsonArray();
		for (JsonObject book : books.values())
			if (book.get("title").getAsString().toLowerCase().contains(text))
				hits.add(book);
		JsonObject result = new JsonObject();
		result.addProperty("total", hits.size());
		result.add("hits", hits);
		JsonObject reply = ok("");
		reply.add("searchResult", result);
		return reply;
	}

	private JsonObject refreshBooks(JsonObject request) {
		JsonArray list = new JsonArray();
		for (JsonElement id : request.getAsJsonArray("bookids")) {
			JsonObject state = new JsonObject();
			state.addProperty("bookID", id.getAsLong());
			state.addProperty("active", books.containsKey(id.getAsLong()));
			state.addProperty("version", books.containsKey(id.getAsLong()) ? books.get(id.getAsLong()).get("version").getAsString() : "");
			list.add(state);
		}
		JsonObject reply = ok("");
		reply.add("books", list);
		return reply;
	}

	private JsonObject download(long bookId) {
		JsonObject reply = ok(getRootUrl() + "content/" + bookId + ".zip");
		reply.addProperty("fileSize", packageSize(bookId));
		return reply;
	}

	private JsonObject bulkDownload(JsonObject request) {
		JsonArray details = new JsonArray();
		for (JsonElement id : request.getAsJsonArray("bookIds")) {
			if (!books.containsKey(id.getAsLong()))
				continue;
			JsonObject detail = new JsonObject();
			detail.addProperty("bookid", id.getAsLong());
			detail.addProperty("responseMsg", getRootUrl() + "content/" + id.getAsLong() + ".zip");
			detail.addProperty("fileSize", packageSize(id.getAsLong()));
			details.add(detail);
		}
		JsonObject reply = ok("");
		reply.add("downloadDetails", details);
		return reply;
	}

	private JsonObject analytics(long bookId, String classId) {
		JsonObject classAnalytics = new JsonObject();
		classAnalytics.addProperty("id", classId);
		for (JsonElement bookClass : classes)
			if (bookClass.getAsJsonObject().get("id").getAsString().equals(classId))
				classAnalytics.add("name", bookClass.getAsJsonObject().get("name"));
		classAnalytics.addProperty("pagesRead", String.valueOf(pagesRead(bookId)));
		classAnalytics.addProperty("totalSession", String.valueOf(sessions(bookId).size()));
		JsonObject analytics = new JsonObject();
		analytics.add("classAnalytics", classAnalytics);
		analytics.add("studentAnalytics", new JsonArray());
		JsonObject reply = ok("");
		reply.add("analytics", analytics);
		return reply;
	}

	private JsonObject readingSpeed(long bookId) {
		JsonObject data = new JsonObject();
		data.addProperty("pagesRead", String.valueOf(pagesRead(bookId)));
		data.addProperty("PAGES", String.valueOf(books.containsKey(bookId) && books.get(bookId).has("pages") ? books.get(bookId).get("pages").getAsInt() : 0));
		int seconds = 0;
		for (JsonObject item : trackedItems(bookId))
			seconds += item.has("timeSpent") ? item.get("timeSpent").getAsInt() : 0;
		data.addProperty("totalTimeSpend", String.valueOf(seconds));
		data.addProperty("avgTimePerPage", String.valueOf(pagesRead(bookId) == 0 ? 0 : seconds / pagesRead(bookId)));
		JsonObject reply = ok("");
		reply.add("data", data);
		return reply;
	}

	/** The book's reading sessions: the entries of the posts {"trackings":[{bookID, ..., pageTracking:[...]}]} that the reader sends for it. */
	private List<JsonObject> sessions(long bookId) {
		List<JsonObject> sessions = new ArrayList<JsonObject>();
		for (JsonElement post : tracking)
			for (JsonElement session : post.getAsJsonObject().getAsJsonArray("trackings"))
				if (session.getAsJsonObject().get("bookID").getAsLong() == bookId)
					sessions.add(session.getAsJsonObject());
		return sessions;
	}

	/** The pages tracked in the book's sessions: {pageID, timeSpent, ...}. */
	private List<JsonObject> trackedItems(long bookId) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject session : sessions(bookId))
			for (JsonElement page : session.getAsJsonArray("pageTracking"))
				items.add(page.getAsJsonObject());
		return items;
	}

	private int pagesRead(long bookId) {
		Set<String> pages = new HashSet<String>();
		for (JsonObject item : trackedItems(bookId))
			if (item.has("pageID"))
				pages.add(item.get("pageID").getAsString());
		return pages.size();
	}

	private JsonObject saveUgc(JsonObject request) {
		JsonArray bookReplies = new JsonArray();
		for (JsonElement bookElement : request.getAsJsonArray("ugcBookList")) {
			JsonObject bookUgc = bookElement.getAsJsonObject();
			long bookId = bookUgc.get("bookID").getAsLong();
			JsonArray stored = ugc.computeIfAbsent(user.id + "/" + bookId, k -> new JsonArray());
			JsonArray saved = new JsonArray();
			for (JsonElement item : bookUgc.getAsJsonArray("ugcList")) {
				JsonObject ugcItem = item.getAsJsonObject();
				if (!ugcItem.has("id") || ugcItem.get("id").getAsString().isEmpty() || ugcItem.get("id").getAsString().equals("0"))
					ugcItem.addProperty("id", String.valueOf(nextId++));
				for (int i = stored.size() - 1; i >= 0; i--)
					if (stored.get(i).getAsJsonObject().get("id").getAsString().equals(ugcItem.get("id").getAsString()))
						stored.remove(i);
				ugcItem.addProperty("createdOn", now());
				ugcItem.add("createdBy", creator());
				stored.add(ugcItem);
				JsonObject savedItem = new JsonObject();
				savedItem.addProperty("id", ugcItem.get("id").getAsString());
				savedItem.addProperty("localId", ugcItem.has("localId") ? ugcItem.get("localId").getAsString() : "");
				savedItem.addProperty("type", ugcItem.has("type") ? ugcItem.get("type").getAsString() : "");
				saved.add(savedItem);
			}
			JsonObject bookReply = new JsonObject();
			bookReply.addProperty("bookID", bookId);
			bookReply.add("ugcList", saved);
			bookReplies.add(bookReply);
		}
		JsonObject reply = ok("");
		reply.addProperty("timestamp", now());
		reply.add("bookUgcList", bookReplies);
		return reply;
	}

	private JsonObject fetchUgc(long bookId) {
		JsonObject bookUgc = new JsonObject();
		bookUgc.addProperty("bookID", bookId);
		bookUgc.add("ugcList", ugc.containsKey(user.id + "/" + bookId) ? ugc.get(user.id + "/" + bookId) : new JsonArray());
		JsonArray list = new JsonArray();
		list.add(bookUgc);
		JsonObject reply = ok("");
		reply.addProperty("timestamp", now());
		reply.add("bookUgcList", list);
		return reply;
	}

	private JsonObject bookClasses(long bookId) {
		JsonObject settings = sharingSettings.containsKey(user.id + "/" + bookId) ? sharingSettings.get(user.id + "/" + bookId) : new JsonObject();
		JsonArray bookClasses = new JsonArray();
		for (JsonElement bookClass : classes) {
			JsonObject classJson = bookClass.getAsJsonObject().deepCopy();
			JsonArray members = classJson.remove("members").getAsJsonArray();
			if (!members.contains(new JsonPrimitive(user.id)))
				continue;
			JsonArray learners = new JsonArray();
			JsonArray instructors = new JsonArray();
			for (User member : users.values()) {
				if (!members.contains(new JsonPrimitive(member.id)))
					continue;
				JsonObject entry = new JsonObject();
				entry.add("user", userJson(member));
				if (member == user) {
					entry.add("shareList", settings.has("shareList") ? settings.get("shareList") : new JsonArray());
					entry.add("recieveList", settings.has("recieveList") ? settings.get("recieveList") : new JsonArray());
				}
				(member.role.equals("INSTRUCTOR") ? instructors : learners).add(entry);
			}
			classJson.add("learners", learners);
			classJson.add("instructors", instructors);
			bookClasses.add(classJson);
		}
		JsonObject classInfo = new JsonObject();
		classInfo.add("classInfo", bookClasses);
		JsonArray classList = new JsonArray();
		classList.add(classInfo);
		JsonObject reply = ok("");
		reply.add("bookClassList", classList);
		return reply;
	}

	private JsonObject saveCollab(long bookId, JsonObject request) {
		JsonArray saved = new JsonArray();
		for (JsonElement item : request.getAsJsonArray("collabData")) {
			JsonObject collab = item.getAsJsonObject();
			long ugcId = Long.parseLong(collab.get("ugcID").getAsString());
			JsonObject note = findUgc(ugcId);
			JsonObject share = note == null ? new JsonObject() : note.deepCopy();
			share.addProperty("id", ugcId);
			share.addProperty("bookID", bookId);
			share.addProperty("createdBy", user.id);
			share.addProperty("status", "0");
			share.add("receivers", collab.getAsJsonArray("receivers"));
			shared.put(ugcId, share);
			JsonObject savedItem = new JsonObject();
			savedItem.addProperty("ugcID", ugcId);
			savedItem.add("receivers", collab.getAsJsonArray("receivers"));
			saved.add(savedItem);
		}
		JsonObject reply = ok("");
		reply.addProperty("timestamp", now());
		reply.add("collabData", saved);
		return reply;
	}

	private JsonObject fetchCollab(long bookId) {
		JsonArray list = new JsonArray();
		for (JsonObject share : shared.values())
			if (share.get("bookID").getAsLong() == bookId)
				list.add(share);
		JsonObject reply = ok("");
		reply.addProperty("timestamp", now());
		reply.add("ugcList", list);
		return reply;
	}

	private JsonObject fetchShareData() {
		JsonArray list = new JsonArray();
		for (JsonObject share : shared.values()) {
			JsonObject item = new JsonObject();
			item.addProperty("ugcID", share.get("id").getAsLong());
			JsonArray ids = new JsonArray();
			for (JsonElement receiver : share.getAsJsonArray("receivers"))
				ids.add(receiver.getAsJsonObject().get("id"));
			item.add("shareList", ids);
			list.add(item);
		}
		JsonObject reply = ok("");
		reply.add("ugcSharelist", list);
		return reply;
	}

	/** The annotations of a book grouped by page (folioID), as the reviewing side reads them. */
	private JsonObject annotations(JsonArray list) {
		Map<String, JsonArray> byPage = new LinkedHashMap<String, JsonArray>();
		for (JsonElement item : list == null ? new JsonArray() : list) {
			String folio = item.getAsJsonObject().has("folioID") ? item.getAsJsonObject().get("folioID").getAsString() : "";
			byPage.computeIfAbsent(folio, k -> new JsonArray()).add(item);
		}
		JsonArray pages = new JsonArray();
		for (Map.Entry<String, JsonArray> entry : byPage.entrySet()) {
			JsonObject page = new JsonObject();
			page.addProperty("folioID", entry.getKey());
			page.add("ugcList", entry.getValue());
			pages.add(page);
		}
		JsonObject reply = ok("");
		reply.addProperty("timeStamp", now());
		reply.add("pageUgc", pages);
		return reply;
	}

	/** A pen mark or an answer (UGC types 3 and 5), what a student hands in and a teacher reviews. */
	private static boolean isPenMarkOrAnswer(JsonElement item) {
		String type = item.getAsJsonObject().has("type") ? item.getAsJsonObject().get("type").getAsString() : "";
		return type.equals("3") || type.equals("5");
	}

	private JsonObject creator() {
		JsonObject creator = new JsonObject();
		creator.addProperty("id", user.id);
		creator.addProperty("userName", user.name);
		return creator;
	}

	private JsonObject findUgc(long ugcId) {
		for (JsonArray list : ugc.values())
			for (JsonElement item : list)
				if (item.getAsJsonObject().get("id").getAsString().equals(String.valueOf(ugcId)))
					return item.getAsJsonObject();
		return null;
	}

	/** The key suffix that the app checks a signed reply with; null where the app checks none. */
	private static String hashKeySuffix(String path) {
		if (path.endsWith("/package") || path.endsWith("/downloadBook") || path.endsWith("/refreshBooks"))
			return "SECRET_KEY_PLACEHOLDER";
		if (path.endsWith("/bulkDownloadBooks") || path.endsWith("/fetchRecentlyViewedBooks"))
			return "HASH_KEY_SALT";
		if (path.endsWith("/getFavouriteBookList"))
			return "KEY_SUFFIX_PLACEHOLDER";
		if (path.endsWith("/bookInfo"))
			return "<HASH_KEY_SUFFIX>";
		if (path.endsWith("/fetchCatBookList"))
			return "HASH_KEY_PLACEHOLDER";
		if (path.endsWith("/fetchCatCollectionBooks"))
			return "HASH_KEY_SUFFIX";
		return null;
	}

	private static JsonObject ok(String message) {
		JsonObject reply = new JsonObject();
		reply.addProperty("responseCode", STATE_OK);
		reply.addProperty("responseMsg", message);
		return reply;
	}

	private static JsonObject error(String code, String message, String field, int fieldCode) {
		JsonObject reply = new JsonObject();
		reply.addProperty("responseCode", code);
		reply.addProperty("responseMsg", message);
		JsonObject invalidFields = new JsonObject();
		invalidFields.addProperty(field, fieldCode);
		reply.add("invalidFields", invalidFields);
		return reply;
	}

	private static long longAt(String[] segments, int index) {
		try {
			return index >= 0 ? Long.parseLong(segments[index]) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static JsonObject parse(String body) {
		return JsonParser.parseString(body).getAsJsonObject();
	}

	private static Map<String, String> parseQuery(String rawQuery) {
		Map<String, String> query = new LinkedHashMap<String, String>();
		if (rawQuery == null)
			return query;
		for (String pair : rawQuery.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
		}
		return query;
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) > 0)
			out.write(buffer, 0, count);
		return out.toString("UTF-8");
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String blowfish(String plain, String key) {
		try {
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "Blowfish"));
			return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A user who can sign in. */
	private static class User {
		long id;
		String name;
		String password;
		String role;
		String firstName;
		String lastName = "";
		String profilePicURL = "";
	}
}
