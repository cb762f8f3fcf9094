/*
 * Stand-in for the service API (https://api.service.example/mercury/): users, entities with their locations,
 * incoming invoices (packs) of vet documents, and utilization operations, seeded from
 * stubs/server/service-data.json. Every call needs a session that the auth stand-in issued. Users are unpaid
 * (a purchase check: the server refuses their operations); only the tests' own code sets one paid. An accepted
 * operation is queued, and after "operationPolls" polls it is done (the document is utilized with the posted
 * volume; an invoice with nothing left to utilize is listed as utilized, the archive) or, for a document whose
 * data carries an error, an error with that error's descriptor ("failures": how many times; absent: always).
 *
 * JSON assumed for the network models that the app's code lacks: ApiUserInstruction = {"id": <user id>},
 * ApiLocationsList = {"items": [ApiLocation]}, ApiOriginItem = {"country": <name>} (the app reads none of it).
 * query.status comes as Retrofit writes the InvoiceStatus enum (its name, "New"/"Utilized"); any case is taken.
 */
package ru.brirolor.stubs;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class ServiceServer extends Dispatcher {

    private static final class Invoice {
        String id, entityId, enterpriseId, type, number;
        JsonObject issuer;
        int daysAgo;
        final List<Document> documents = new ArrayList<>();

        boolean utilized() {
            return documents.stream().allMatch(d -> d.status.equals("utilized") || d.status.equals("withdrawn"));
        }
    }

    private static final class Document {
        String id, status;
        Invoice invoice;
        JsonObject product, error;
        double volume;
        Double acceptedVolume;
        int failures; // operations that still end in error: -1 always, 0 none
    }

    private static final class Operation {
        String id, requestId, login, status = "queued";
        Document document;
        double volume;
        int polls;
        JsonObject error;
    }

    private final StubServers servers;
    private final Gson gson = new Gson();
    private int operationPolls;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> entities = new LinkedHashMap<>();
    private final List<Invoice> invoices = new ArrayList<>();
    private final Map<String, Document> documents = new HashMap<>();
    private final Map<String, Operation> operations = new LinkedHashMap<>();
    private final List<String> instructions = new ArrayList<>();

    ServiceServer(StubServers servers) {
        this.servers = servers;
        reset();
    }

    /** How many times the user asked for the instructions to connect the service. */
    public synchronized int instructionsSent(String login) {
        return (int) instructions.stream().filter(login::equals).count();
    }

    /** Back to the data file's state: every user unpaid, no operations. */
    public synchronized void reset() {
        JsonObject data;
        InputStream resource = ServiceServer.class.getResourceAsStream("/service-data.json");
        try (InputStream in = resource != null ? resource : new FileInputStream("stubs/server/service-data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        users.clear();
        entities.clear();
        invoices.clear();
        documents.clear();
        operations.clear();
        instructions.clear();
        operationPolls = data.get("operationPolls").getAsInt();
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            user.addProperty("paid", false);
            users.put(text(user, "login"), user);
        }
        for (JsonElement element : data.getAsJsonArray("entities")) {
            entities.put(text(element.getAsJsonObject(), "id"), element.getAsJsonObject());
        }
        JsonObject issuers = data.getAsJsonObject("issuers");
        JsonObject products = data.getAsJsonObject("products");
        for (JsonElement element : data.getAsJsonArray("invoices")) {
            JsonObject seed = element.getAsJsonObject();
            Invoice invoice = invoice(seed, text(seed, "id"), issuers.getAsJsonObject(text(seed, "issuer")),
                    text(seed, "number"), seed.get("daysAgo").getAsInt());
            for (JsonElement item : seed.getAsJsonArray("documents")) {
                JsonObject document = item.getAsJsonObject();
                document(invoice, text(document, "id"), products.getAsJsonObject(text(document, "product")),
                        document.get("volume").getAsDouble(), document);
            }
        }
        for (JsonElement element : data.getAsJsonArray("series")) {
            JsonObject seed = element.getAsJsonObject();
            JsonArray issuerNames = seed.getAsJsonArray("issuers");
            JsonArray productNames = seed.getAsJsonArray("products");
            for (int n = 1; n <= seed.get("count").getAsInt(); n++) {
                String nn = String.format("%02d", n);
                Invoice invoice = invoice(seed, text(seed, "idPrefix") + nn,
                        issuers.getAsJsonObject(issuerNames.get(n % issuerNames.size()).getAsString()),
                        text(seed, "numberPrefix") + nn, seed.get("firstDaysAgo").getAsInt() + n - 1);
                document(invoice, text(seed, "documentPrefix") + nn,
                        products.getAsJsonObject(productNames.get(n % productNames.size()).getAsString()),
                        seed.get("volumeStep").getAsDouble() * n, new JsonObject());
            }
        }
        invoices.sort(Comparator.<Invoice>comparingInt(i -> i.daysAgo).thenComparing(i -> i.id));
    }

    private Invoice invoice(JsonObject seed, String id, JsonObject issuer, String number, int daysAgo) {
        Invoice invoice = new Invoice();
        invoice.id = id;
        invoice.entityId = text(seed, "entityId");
        invoice.enterpriseId = text(seed, "enterpriseId");
        invoice.type = text(seed, "type");
        invoice.issuer = issuer;
        invoice.number = number;
        invoice.daysAgo = daysAgo;
        invoices.add(invoice);
        return invoice;
    }

    private void document(Invoice invoice, String id, JsonObject product, double volume, JsonObject seed) {
        Document document = new Document();
        document.id = id;
        document.invoice = invoice;
        document.product = product;
        document.volume = volume;
        document.status = seed.has("status") ? text(seed, "status") : "confirmed";
        document.acceptedVolume = seed.has("acceptedVolume") ? seed.get("acceptedVolume").getAsDouble() : null;
        document.error = seed.getAsJsonObject("error");
        document.failures = document.error == null ? 0
                : document.error.has("failures") ? document.error.get("failures").getAsInt() : -1;
        invoice.documents.add(document);
        documents.put(id, document);
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        Sessions.Session session = servers.sessions.ofHeader(request.getHeader("Authorization"));
        if (session == null) {
            return new MockResponse().setResponseCode(401);
        }
        JsonObject user = users.get(session.login);
        HttpUrl url = request.getRequestUrl();
        List<String> segments = url.pathSegments();
        if (user == null || !segments.get(0).equals("mercury")) {
            return new MockResponse().setResponseCode(404);
        }
        String route = request.getMethod() + " " + String.join("/", segments.subList(1, segments.size()));
        String body = request.getBody().readUtf8();
        try {
            String[] match;
            if (route.equals("POST v2/mobile/users/register")) {
                JsonParser.parseString(body).getAsJsonObject().get("id").getAsString();
                instructions.add(session.login);
                System.out.println("[mail " + session.login + "] instructions to connect the service sent");
                return new MockResponse().setResponseCode(204);
            }
            if (route.equals("GET v1/users/me")) {
                JsonObject answer = new JsonObject();
                for (String field : new String[] {"id", "name", "paid", "enabled"}) {
                    answer.add(field, user.get(field));
                }
                answer.addProperty("email", session.login);
                answer.add("allowedEntities", user.get("entities"));
                return json(answer);
            }
            if ((match = match(route, "GET v1/entities/([^/]+)")) != null && allowed(user, match[0])) {
                JsonObject answer = new JsonObject();
                answer.add("id", entities.get(match[0]).get("id"));
                answer.add("inn", entities.get(match[0]).get("inn"));
                return json(answer);
            }
            if ((match = match(route, "GET v2/entities/([^/]+)/locations")) != null && allowed(user, match[0])) {
                JsonObject answer = new JsonObject();
                answer.add("items", entities.get(match[0]).get("locations"));
                return json(answer);
            }
            if ((match = match(route, "GET v1/entities/([^/]+)/invoices/incoming")) != null && allowed(user, match[0])) {
                return invoices(match[0], url);
            }
            if ((match = match(route, "GET v2/mobile/vetDocuments/([^/]+)")) != null
                    && documents.containsKey(match[0]) && allowed(user, documents.get(match[0]).invoice.entityId)) {
                return json(vetDocument(documents.get(match[0])));
            }
            if (route.equals("POST v1/operations")) {
                return postOperation(session.login, user, JsonParser.parseString(body).getAsJsonObject());
            }
            if ((match = match(route, "GET v1/operations/([^/]+)")) != null && operations.containsKey(match[0])
                    && operations.get(match[0]).login.equals(session.login)) {
                return json(poll(operations.get(match[0])));
            }
            return new MockResponse().setResponseCode(404);
        } catch (RuntimeException e) { // a body or query that doesn't parse, or lacks a field
            return new MockResponse().setResponseCode(400).setBody(String.valueOf(e));
        }
    }

    private MockResponse invoices(String entityId, HttpUrl url) {
        String status = url.queryParameter("query.status");
        if (!"new".equalsIgnoreCase(status) && !"utilized".equalsIgnoreCase(status)) {
            return new MockResponse().setResponseCode(400);
        }
        String enterpriseId = url.queryParameter("query.enterpriseId");
        List<Invoice> found = new ArrayList<>();
        for (Invoice invoice : invoices) {
            if (invoice.entityId.equals(entityId) && (enterpriseId == null || invoice.enterpriseId.equals(enterpriseId))
                    && invoice.utilized() == status.equalsIgnoreCase("utilized")) {
                found.add(invoice);
            }
        }
        int skip = Math.min(number(url, "query.skip", 0), found.size());
        int take = number(url, "query.take", 20);
        JsonArray items = new JsonArray();
        for (Invoice invoice : found.subList(skip, Math.min(skip + take, found.size()))) {
            JsonObject item = new JsonObject();
            item.addProperty("id", invoice.id);
            item.addProperty("date", LocalDate.now().minusDays(invoice.daysAgo).toString());
            item.addProperty("type", invoice.type);
            item.addProperty("number", invoice.number);
            item.addProperty("status", invoice.utilized() ? "utilized" : "new");
            item.add("issuer", invoice.issuer);
            item.add("receiver", receiver(invoice));
            JsonArray vetDocuments = new JsonArray();
            invoice.documents.forEach(document -> vetDocuments.add(vetDocument(document)));
            item.add("vetDocuments", vetDocuments);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("items", items);
        answer.addProperty("totalCount", found.size());
        return json(answer);
    }

    private JsonObject receiver(Invoice invoice) {
        JsonObject receiver = new JsonObject();
        receiver.addProperty("entityId", invoice.entityId);
        receiver.addProperty("enterpriseId", invoice.enterpriseId);
        receiver.add("inn", entities.get(invoice.entityId).get("inn"));
        return receiver;
    }

    private JsonObject vetDocument(Document document) {
        JsonObject product = document.product;
        JsonObject item = new JsonObject();
        item.add("name", product.get("name"));
        item.add("subProductName", product.get("subProductName"));
        LocalDate produced = LocalDate.now().minusDays(document.invoice.daysAgo + 1);
        JsonObject batch = new JsonObject();
        batch.add("productItem", item);
        batch.add("perishable", product.get("perishable"));
        batch.add("productionDate", period(produced));
        batch.add("expiryDate", period(produced.plusDays(product.get("shelfDays").getAsInt())));
        batch.addProperty("volume", document.volume);
        batch.add("unitCode", product.get("unitCode"));
        JsonObject origin = new JsonObject();
        origin.add("country", product.get("origin"));
        batch.add("origin", origin);
        if (product.has("package")) {
            JsonArray packages = new JsonArray();
            packages.add(product.get("package"));
            batch.add("packages", packages);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", document.id);
        answer.addProperty("type", "incoming");
        answer.addProperty("status", document.status);
        answer.addProperty("form", "electronic");
        answer.add("batch", batch);
        answer.addProperty("acceptedVolume", document.acceptedVolume);
        answer.add("receiver", receiver(document.invoice));
        return answer;
    }

    private static JsonObject period(LocalDate start) {
        JsonObject period = new JsonObject();
        period.addProperty("startDate", start + "T00:00:00Z");
        return period;
    }

    private MockResponse postOperation(String login, JsonObject user, JsonObject body) {
        JsonObject options = body.getAsJsonObject("options");
        Document document = documents.get(text(options, "vetDocumentId"));
        if (!"vet-document:acceptance".equals(text(body, "type")) || document == null
                || !document.invoice.entityId.equals(text(options, "entityId"))
                || !document.invoice.enterpriseId.equals(text(options, "enterpriseId"))) {
            return new MockResponse().setResponseCode(400);
        }
        if (!allowed(user, document.invoice.entityId)) {
            return new MockResponse().setResponseCode(404);
        }
        if (!user.get("paid").getAsBoolean()) {
            return new MockResponse().setResponseCode(403);
        }
        String requestId = text(body, "requestId");
        // the same request again (a retry) gets the same operation, unless that one ended in error
        Operation operation = operations.values().stream()
                .filter(o -> o.requestId.equals(requestId) && !o.status.equals("error")).findFirst().orElse(null);
        if (operation == null) {
            operation = new Operation();
            operation.id = "op-" + (operations.size() + 1);
            operation.requestId = requestId;
            operation.login = login;
            operation.document = document;
            operation.volume = options.get("volume").getAsDouble();
            operations.put(operation.id, operation);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", operation.id);
        answer.addProperty("requestId", requestId);
        answer.addProperty("registerDate", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        return json(answer);
    }

    private JsonObject poll(Operation operation) {
        if (operation.status.equals("queued") || operation.status.equals("processing")) {
            operation.status = ++operation.polls < operationPolls ? "processing" : finish(operation);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("id", operation.id);
        answer.addProperty("requestId", operation.requestId);
        answer.addProperty("status", operation.status);
        if (operation.error != null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", "mercury:error");
            error.add("message", operation.error.get("message"));
            JsonObject descriptor = operation.error.deepCopy();
            descriptor.remove("failures");
            JsonArray errors = new JsonArray();
            errors.add(descriptor);
            error.add("errors", errors);
            answer.add("error", error);
        }
        return answer;
    }

    private String finish(Operation operation) {
        Document document = operation.document;
        if (!document.status.equals("confirmed")) {
            operation.error = new JsonObject();
            operation.error.addProperty("code", "vetdoc:409");
            operation.error.addProperty("category", "notNeed");
            operation.error.addProperty("description", "Документ уже погашен или аннулирован");
            operation.error.addProperty("message", "Document is " + document.status);
            return "error";
        }
        if (document.failures != 0) {
            document.failures = Math.max(document.failures - 1, -1);
            operation.error = document.error;
            return "error";
        }
        document.status = "utilized";
        document.acceptedVolume = operation.volume;
        return "done";
    }

    private static boolean allowed(JsonObject user, String entityId) {
        for (JsonElement id : user.getAsJsonArray("entities")) {
            if (id.getAsString().equals(entityId)) {
                return true;
            }
        }
        return false;
    }

    private static String[] match(String route, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(route);
        if (!matcher.matches()) {
            return null;
        }
        String[] groups = new String[matcher.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = matcher.group(i + 1);
        }
        return groups;
    }

    private static String text(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static int number(HttpUrl url, String name, int fallback) {
        String value = url.queryParameter(name);
        return value == null ? fallback : Integer.parseInt(value);
    }

    private MockResponse json(JsonElement body) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }
}
