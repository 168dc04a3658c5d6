/*
 * Stand-in for the n-data-integrations service, which can't be had here: a plain HTTP server for
 * the tests and the example. It keeps in memory what the write calls send and computes every answer
 * from it; plan templates come from stubs/plan-templates.json, read at start. Error answers are a
 * JSON string with status 404.
 */
package stubs;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Stream;

import play.libs.Json;

public class NDataIntegrationsStandIn {

  private static final String CORE = "/blz/core_platform_services";
  private static final TypeReference<Map<String, String>> ITEM = new TypeReference<>() {};
  private static final TypeReference<Map<String, List<String>>> FILTER = new TypeReference<>() {};

  private final Map<String, JsonNode> masterData = new HashMap<>();
  private final Map<String, Map<String, List<Map<String, String>>>> orders = new HashMap<>();
  private final Map<String, Map<String, TreeMap<Long, Double>>> plans = new HashMap<>();
  private final JsonNode templates;
  private final HttpServer server;

  public NDataIntegrationsStandIn(int port) throws IOException {
    templates = Json.parse(Files.readAllBytes(Path.of("stubs", "plan-templates.json")));
    server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
    server.createContext("/", this::handle);
    server.start();
  }

  public static void main(String[] args) throws IOException {
    new NDataIntegrationsStandIn(Integer.parseInt(args[0]));
  }

  public int port() {
    return server.getAddress().getPort();
  }

  public void stop() {
    server.stop(0);
  }

  private void handle(HttpExchange exchange) throws IOException {
    URI uri = exchange.getRequestURI();
    String method = exchange.getRequestMethod();
    int status = 200;
    Object answer;
    try {
      JsonNode body = method.equals("POST") ? Json.parse(exchange.getRequestBody()) : null;
      answer = answer(method, uri.getPath(), query(uri.getRawQuery()), body);
    } catch (NoSuchElementException e) {
      status = 404;
      answer = e.getMessage();
    }
    byte[] bytes = Json.stringify(Json.toJson(answer)).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json");
    exchange.sendResponseHeaders(status, bytes.length);
    exchange.getResponseBody().write(bytes);
    exchange.close();
  }

  private Object answer(String method, String path, Map<String, List<String>> query, JsonNode body) {
    String route = path.replaceFirst("/byFactoryId/.*", "/byFactoryId/");
    String factoryId = path.substring(route.length());
    return switch (method + " " + route) {
      case "POST /api/v1/config/masterdata/byFactoryId/" -> {
        masterData.put(factoryId, body.get("masterDataConfig"));
        yield Map.of("success", true, "message", "Master data config saved for factory " + factoryId);
      }
      case "GET /api/v1/config/masterdata/byFactoryId/" -> masterDataOf(factoryId);
      case "GET /api/v1/config/getPartitionNumber" -> Map.of("partitionNumbers",
          new TreeSet<>(masterData.values().stream().map(config -> config.get("partitionNumber").asText()).toList()));
      case "POST /api/v1/config/checkManualEdits/byFactoryId/" ->
          masterDataOf(factoryId).equals(body.get("masterDataConfig")) ? "NOT_MODIFIED" : "MODIFIED";
      case "POST /api/v1/config/checkPartitionNumberExists" -> Map.of("exists", masterData.values().stream()
          .anyMatch(config -> config.get("partitionNumber").equals(body.get("partitionNumber"))));

      case "POST " + CORE + "/api/v1/order/createOrUpdate" -> {
        String orderId = body.get("orderId").asText();
        List<Map<String, String>> items = new ArrayList<>();
        for (JsonNode item : body.get("items")) {
          Map<String, String> kept = new TreeMap<>(Json.mapper().convertValue(item, ITEM));
          kept.put("orderId", orderId);
          items.add(kept);
        }
        yield Map.of("orderId", orderId, "created", ordersOf(body.get("factoryId").asText()).put(orderId, items) == null);
      }
      case "POST " + CORE + "/api/v1/order/cancel" -> Map.of("orderId", body.get("orderId").asText(),
          "cancelled", ordersOf(body.get("factoryId").asText()).remove(body.get("orderId").asText()) != null);
      case "POST " + CORE + "/api/v1/order/item/byFactoryId/" ->
          Map.of("items", matching(factoryId, Json.mapper().convertValue(body, FILTER)).toList());
      case "POST " + CORE + "/api/v1/order/itemDetails/byFactoryId/" -> {
        List<Map<String, String>> items = matching(factoryId, Json.mapper().convertValue(body, FILTER)).toList();
        yield Map.of("itemCount", items.size(), "orderIds", items.stream().map(item -> item.get("orderId")).distinct().toList());
      }
      case "POST " + CORE + "/api/v1/order/fieldsListing" ->
          Map.of("fields", valuesByField(body.get("factoryId").asText()).keySet());
      case "POST " + CORE + "/api/v2/order/fieldsListing" -> Map.of("fields", valuesByField(body.get("factoryId").asText()));
      case "POST " + CORE + "/api/v1/order/filters" -> Map.of("values",
          valuesByField(body.get("factoryId").asText()).getOrDefault(body.get("field").asText(), new TreeSet<>()));
      case "GET " + CORE + "/api/v1/order/config/editable/byFactoryId/" -> Map.of("editable", ordersOf(factoryId).isEmpty());
      case "GET " + CORE + "/api/v2/order/listing/byFactoryId/" -> {
        int page = Integer.parseInt(query.remove("page").get(0));
        int limit = Integer.parseInt(query.remove("limit").get(0));
        List<String> orderIds = matching(factoryId, query).map(item -> item.get("orderId")).distinct().toList();
        yield Map.of("orderIds", orderIds.subList(Math.min(page * limit, orderIds.size()),
            Math.min((page + 1) * limit, orderIds.size())), "total", orderIds.size());
      }

      case "POST " + CORE + "/api/v1/plan/insertOrUpdate" -> {
        TreeMap<Long, Double> items = plans.computeIfAbsent(body.get("subjectKey").asText(), key -> new TreeMap<>())
            .computeIfAbsent(body.get("planName").asText(), name -> new TreeMap<>());
        int inserted = 0;
        for (JsonNode item : body.get("items")) {
          if (items.put(item.get("plannedTime").asLong(), item.get("quantity").asDouble()) == null) {
            inserted++;
          }
        }
        yield Map.of("inserted", inserted, "updated", body.get("items").size() - inserted);
      }
      case "GET " + CORE + "/api/v2/plan/listing" -> {
        String subjectKey = query.get("subjectKey").get(0);
        String planName = query.get("planName").get(0);
        yield Map.of("plans", plansOf(subjectKey).entrySet().stream()
            .filter(plan -> planName.equals("null") || plan.getKey().equals(planName))
            .map(plan -> Map.of("subjectKey", subjectKey, "planName", plan.getKey(), "items",
                items(plan.getValue(), query.get("startPlannedTime").get(0), query.get("endPlannedTime").get(0))))
            .toList());
      }
      case "GET " + CORE + "/api/v1/plan/config" -> template(query.get("subjectKey").get(0), query.get("planName").get(0));
      case "GET " + CORE + "/api/v1/plan/configs" -> templates.get(query.get("subjectKey").get(0));
      case "POST " + CORE + "/api/v1/query/get_plan_past_data" -> Map.of("result", items(
          plansOf(body.get("subjectKey").asText()).getOrDefault(body.get("planName").asText(), new TreeMap<>()),
          body.get("startTime").asText(), body.get("endTime").asText()));
      case "POST " + CORE + "/api/v1/prodComparisonChart" -> {
        Map<String, Double> quantityByPlanName = new TreeMap<>();
        plansOf(body.get("subjectKey").asText()).forEach((planName, items) -> quantityByPlanName.put(planName,
            range(items, body.get("startTime").asText(), body.get("endTime").asText()).values().stream()
                .mapToDouble(Double::doubleValue).sum()));
        yield Map.of("result", Map.of("quantityByPlanName", quantityByPlanName));
      }
      default -> throw new NoSuchElementException("No endpoint for " + method + " " + path);
    };
  }

  private static Map<String, List<String>> query(String rawQuery) {
    Map<String, List<String>> query = new LinkedHashMap<>();
    for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
      String[] keyAndValue = pair.split("=", 2);
      query.computeIfAbsent(decode(keyAndValue[0]).replace("[]", ""), key -> new ArrayList<>()).add(decode(keyAndValue[1]));
    }
    return query;
  }

  private static String decode(String text) {
    return URLDecoder.decode(text, StandardCharsets.UTF_8);
  }

  private JsonNode masterDataOf(String factoryId) {
    return Optional.ofNullable(masterData.get(factoryId))
        .orElseThrow(() -> new NoSuchElementException("No master data config for factory " + factoryId));
  }

  private Map<String, List<Map<String, String>>> ordersOf(String factoryId) {
    return orders.computeIfAbsent(factoryId, id -> new LinkedHashMap<>());
  }

  private Stream<Map<String, String>> matching(String factoryId, Map<String, List<String>> filter) {
    return ordersOf(factoryId).values().stream().flatMap(List::stream).filter(item -> filter.entrySet().stream()
        .allMatch(entry -> entry.getValue().contains(item.get(entry.getKey()))));
  }

  private Map<String, TreeSet<String>> valuesByField(String factoryId) {
    Map<String, TreeSet<String>> valuesByField = new TreeMap<>();
    matching(factoryId, Map.of()).forEach(item -> item.forEach((field, value) ->
        valuesByField.computeIfAbsent(field, name -> new TreeSet<>()).add(value)));
    return valuesByField;
  }

  private Map<String, TreeMap<Long, Double>> plansOf(String subjectKey) {
    return plans.getOrDefault(subjectKey, Map.of());
  }

  private static SortedMap<Long, Double> range(TreeMap<Long, Double> items, String start, String end) {
    return items.subMap(start.equals("null") ? Long.MIN_VALUE : Long.parseLong(start), true,
        end.equals("null") ? Long.MAX_VALUE : Long.parseLong(end), true);
  }

  private static List<Map<String, Object>> items(TreeMap<Long, Double> items, String start, String end) {
    return range(items, start, end).entrySet().stream()
        .map(item -> Map.<String, Object>of("plannedTime", item.getKey(), "quantity", item.getValue())).toList();
  }

  private JsonNode template(String subjectKey, String planName) {
    for (JsonNode template : templates.path(subjectKey)) {
      if (template.get("planName").asText().equals(planName)) {
        return template;
      }
    }
    return null;
  }
}
