/*
 * Stand-in for the chat service (https://api.production.example/livechatproxy/): HTTP under api/ (GET
 * issues/{issueId}/messages: an issue's history; GET messages/{messageId}/file; POST
 * issues/{issueId}/messages/{messageId}/file, multipart part "file") and the WebSocket ws, whose text frames are
 * {"type", "data"}: initialize-chat (answered by chat-started), send-message, edit-message and reply-to-message in;
 * chat-started, new-message, technician-typing and service-error out. It accepts only the sessions that the auth
 * stand-in issued (the socket's come in initialize-chat), and a user's id is the one the auth stand-in gives the
 * login (stubs/server/auth-accounts.json). A user's first message opens an issue; each message is echoed to the
 * user's sockets under the id the app gave it, and a repeated id is echoed again rather than stored twice.
 * Earlier, closed issues come from stubs/server/chat-history.json. Tests and runs drive the technician stand-in
 * (connect, typing, write, sendFile, closeIssue) through the public methods.
 */
package ru.brirolor.stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class ChatServer extends Dispatcher {

    private static final String NO_ISSUE = "00000000-0000-0000-0000-000000000000";

    private static final class Issue {
        final String id;
        final List<JsonObject> messages = new ArrayList<>();

        Issue(String id) {
            this.id = id;
        }
    }

    private static final class User {
        String id;
        final List<Issue> closed = new ArrayList<>();
        Issue open;
        final List<WebSocket> sockets = new ArrayList<>();
    }

    private final StubServers servers;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private JsonObject technician;

    ChatServer(StubServers servers) {
        this.servers = servers;
        reset();
    }

    /** Back to the data files' state: only the closed issues, no sockets, the technician away. */
    public synchronized void reset() {
        users.clear();
        userIds.clear();
        files.clear();
        JsonObject accounts = read("auth-accounts.json");
        if (accounts != null) {
            for (JsonElement account : accounts.getAsJsonArray("accounts")) {
                userIds.put(text(account.getAsJsonObject(), "login"), text(account.getAsJsonObject(), "userId"));
            }
        }
        JsonObject data = read("chat-history.json");
        technician = data.getAsJsonObject("technician");
        for (JsonElement element : data.getAsJsonArray("closedIssues")) {
            JsonObject seed = element.getAsJsonObject();
            User user = user(text(seed, "login"));
            Issue issue = new Issue(text(seed, "issueId"));
            for (JsonElement item : seed.getAsJsonArray("messages")) {
                JsonObject message = item.getAsJsonObject();
                String type = text(message, "type");
                issue.messages.add(message(text(message, "id"), issue.id, type,
                        type.startsWith("user") ? user.id : text(technician, "id"), text(message, "time"),
                        message.getAsJsonObject("content")));
            }
            user.closed.add(issue);
        }
    }

    /** The user id of a login, as the auth stand-in gives it to the app (the login itself if it has none). */
    public synchronized String userId(String login) {
        return user(login).id;
    }

    /** The messages of the login's open issue, oldest first; empty while none is open. */
    public synchronized List<JsonObject> messages(String login) {
        User user = user(login);
        return user.open == null ? new ArrayList<>() : new ArrayList<>(user.open.messages);
    }

    /** The file of a message, as uploaded or sent. */
    public synchronized byte[] file(String messageId) {
        return files.get(messageId);
    }

    /** The technician joins the login's issue (opening one if none is open). */
    public synchronized void connect(String login) {
        JsonObject content = new JsonObject();
        content.add("id", technician.get("id"));
        content.add("name", technician.get("name"));
        post(user(login), "technicianConnected", text(technician, "id"), UUID.randomUUID().toString(), content);
    }

    public synchronized void typing(String login, boolean typing) {
        JsonObject data = new JsonObject();
        data.addProperty("isTyping", typing);
        send(user(login), "technician-typing", data);
    }

    public synchronized void write(String login, String text) {
        post(user(login), "technicianMessage", text(technician, "id"), UUID.randomUUID().toString(),
                content("content", text));
    }

    /** The technician sends a file; returns its message id. */
    public synchronized String sendFile(String login, String name, byte[] bytes) {
        String id = UUID.randomUUID().toString();
        files.put(id, bytes);
        post(user(login), "technicianFile", text(technician, "id"), id, fileContent(id, name, bytes));
        return id;
    }

    /** The technician closes the login's open issue; its history then comes by HTTP. */
    public synchronized void closeIssue(String login) {
        User user = user(login);
        if (user.open != null) {
            post(user, "issueClosed", text(technician, "id"), UUID.randomUUID().toString(), new JsonObject());
            user.closed.add(user.open);
            user.open = null;
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        List<String> segments = request.getRequestUrl().pathSegments();
        if (String.join("/", segments).equals("livechatproxy/ws")) {
            return new MockResponse().withWebSocketUpgrade(new Socket());
        }
        Sessions.Session session = servers.sessions.ofHeader(request.getHeader("Authorization"));
        if (session == null) {
            return new MockResponse().setResponseCode(401);
        }
        if (segments.size() < 3 || !segments.get(0).equals("livechatproxy") || !segments.get(1).equals("api")) {
            return new MockResponse().setResponseCode(404);
        }
        User user = user(session.login);
        String route = request.getMethod() + " " + String.join("/", segments.subList(2, segments.size()));
        Matcher match;
        if ((match = Pattern.compile("GET issues/([^/]+)/messages").matcher(route)).matches()) {
            for (Issue issue : issues(user)) {
                if (issue.id.equals(match.group(1))) {
                    JsonArray answer = new JsonArray();
                    issue.messages.forEach(answer::add);
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody(answer.toString());
                }
            }
        } else if ((match = Pattern.compile("GET messages/([^/]+)/file").matcher(route)).matches()) {
            String id = match.group(1);
            if (files.containsKey(id) && issues(user).stream().anyMatch(i -> find(i, id) != null)) {
                return new MockResponse().setBody(new Buffer().write(files.get(id)));
            }
        } else if ((match = Pattern.compile("POST issues/([^/]+)/messages/([^/]+)/file").matcher(route)).matches()) {
            if (user.open == null || !user.open.id.equals(match.group(1)) || find(user.open, match.group(2)) != null) {
                return new MockResponse().setResponseCode(409);
            }
            return upload(user, match.group(2), request);
        }
        return new MockResponse().setResponseCode(404);
    }

    /** Keeps the part "file" of a multipart upload and echoes the user's file message. */
    private MockResponse upload(User user, String id, RecordedRequest request) {
        String contentType = String.valueOf(request.getHeader("Content-Type"));
        String boundary = "--" + contentType.replaceFirst("^.*boundary=\"?([^\";]+)\"?.*$", "$1");
        // ISO-8859-1 keeps every byte as one char, so the file's bytes survive the split
        String body = new String(request.getBody().readByteArray(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(part);
            if (headersEnd >= 0 && name.find() && name.start() < headersEnd && part.endsWith("\r\n")) {
                byte[] bytes = part.substring(headersEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String fileName = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                files.put(id, bytes);
                post(user, "userFile", user.id, id, fileContent(id, fileName, bytes));
                return new MockResponse().setResponseCode(200);
            }
        }
        return new MockResponse().setResponseCode(400);
    }

    /** One socket of the app: it belongs to a user once initialize-chat named a valid session. */
    private final class Socket extends WebSocketListener {
        User user;

        @Override
        public void onMessage(WebSocket socket, String text) {
            synchronized (ChatServer.this) {
                receive(this, socket, text);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            socket.close(1000, null);
            onFailure(socket, null, null);
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            synchronized (ChatServer.this) {
                if (user != null) {
                    user.sockets.remove(socket);
                }
            }
        }
    }

    private void receive(Socket connection, WebSocket socket, String text) {
        String type;
        JsonObject data;
        try {
            JsonObject frame = JsonParser.parseString(text).getAsJsonObject();
            type = text(frame, "type");
            data = frame.getAsJsonObject("data");
        } catch (RuntimeException e) {
            error(socket, "urn:livechat:badrequest", "not an event");
            return;
        }
        if (type == null || data == null) {
            error(socket, "urn:livechat:badrequest", "an event has a type and data");
            return;
        }
        if (type.equals("initialize-chat")) {
            Sessions.Session session = servers.sessions.ofHeader("auth.sid " + text(data, "sid"));
            if (session == null) {
                error(socket, "urn:livechat:unauthenticated", "unknown session");
                return;
            }
            connection.user = user(session.login);
            if (!connection.user.sockets.contains(socket)) {
                connection.user.sockets.add(socket);
            }
            started(connection.user, socket, data.get("topicName"));
            return;
        }
        User user = connection.user;
        if (user == null) {
            error(socket, "urn:livechat:invalidstate", "initialize-chat first");
            return;
        }
        String id = text(data, "newMessageId");
        String content = text(data, "content");
        if (id == null || content == null) {
            error(socket, "urn:livechat:badrequest", "newMessageId and content are required");
            return;
        }
        JsonObject known = user.open == null ? null : find(user.open, id);
        if (known != null) {
            newMessage(user, known);
            return;
        }
        switch (type) {
            case "send-message":
                post(user, "userMessage", user.id, id, content("content", content));
                break;
            case "edit-message":
                JsonObject edit = content("newContent", content);
                edit.addProperty("editMessageId", text(data, "editedMessageId"));
                post(user, "userEditedMessage", user.id, id, edit);
                break;
            case "reply-to-message":
                JsonObject reply = content("content", content);
                reply.addProperty("repliedToId", text(data, "replyingToMessageId"));
                post(user, "userRepliedMessage", user.id, id, reply);
                break;
            default:
                error(socket, "urn:livechat:badrequest", "unknown event " + type);
        }
    }

    private void started(User user, WebSocket socket, JsonElement topicName) {
        JsonObject data = new JsonObject();
        data.addProperty("issueId", user.open == null ? NO_ISSUE : user.open.id);
        data.add("topicName", topicName);
        JsonArray messages = new JsonArray();
        if (user.open != null) {
            user.open.messages.forEach(messages::add);
        }
        data.add("messages", messages);
        JsonArray closed = new JsonArray();
        user.closed.forEach(issue -> closed.add(issue.id));
        data.add("closedIssue", closed);
        socket.send(frame("chat-started", data));
    }

    /** Adds a message to the user's open issue (opening one if none is) and sends it to the user's sockets. */
    private void post(User user, String type, String authorId, String id, JsonObject content) {
        if (user.open == null) {
            user.open = new Issue(UUID.randomUUID().toString());
        }
        JsonObject message = message(id, user.open.id, type, authorId,
                Instant.now().truncatedTo(ChronoUnit.MILLIS).toString(), content);
        user.open.messages.add(message);
        newMessage(user, message);
    }

    private void newMessage(User user, JsonObject message) {
        JsonObject data = new JsonObject();
        data.add("message", message);
        send(user, "new-message", data);
    }

    private void send(User user, String type, JsonObject data) {
        String frame = frame(type, data);
        user.sockets.forEach(socket -> socket.send(frame));
    }

    private static void error(WebSocket socket, String code, String description) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("description", description);
        socket.send(frame("service-error", data));
    }

    private static String frame(String type, JsonObject data) {
        JsonObject frame = new JsonObject();
        frame.addProperty("type", type);
        frame.add("data", data);
        return frame.toString();
    }

    private static JsonObject message(String id, String issueId, String type, String authorId, String time,
                                      JsonObject content) {
        JsonObject message = new JsonObject();
        message.addProperty("id", id);
        message.addProperty("issueId", issueId);
        message.addProperty("authorId", authorId);
        message.addProperty("creationTime", time);
        message.addProperty("messageType", type);
        message.add("content", content);
        return message;
    }

    private static JsonObject content(String field, String value) {
        JsonObject content = new JsonObject();
        content.addProperty(field, value);
        return content;
    }

    /** The link ends with the file's name, whose extension tells the app its type. */
    private static JsonObject fileContent(String id, String name, byte[] bytes) {
        JsonObject content = content("fileLink", "files/" + id + "/" + name);
        content.addProperty("fileSize", bytes.length);
        content.addProperty("originalFileName", name);
        return content;
    }

    private List<Issue> issues(User user) {
        List<Issue> issues = new ArrayList<>(user.closed);
        if (user.open != null) {
            issues.add(user.open);
        }
        return issues;
    }

    private static JsonObject find(Issue issue, String id) {
        return issue.messages.stream().filter(m -> id.equals(text(m, "id"))).findFirst().orElse(null);
    }

    private User user(String login) {
        return users.computeIfAbsent(login, l -> {
            User user = new User();
            user.id = userIds.getOrDefault(l, l);
            return user;
        });
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** A data file of stubs/server, from the class path or the project root; null if there is none. */
    private static JsonObject read(String name) {
        InputStream resource = ChatServer.class.getResourceAsStream("/" + name);
        try (InputStream in = resource != null ? resource : new FileInputStream("stubs/server/" + name)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.FileNotFoundException e) {
            return null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
