// Stand-in for the web API that BasexC5HuansuanFragment calls through APIService (unit types, the units
// of a type, unit conversion, currency conversion), which can't be reached here: a small HTTP server on
// 127.0.0.1 that computes each answer from its own unit and rate tables, in the API's shape
// {"code":200,"msg":...,"result":...}; anything it can't answer gets another code and a message.
// Run it on its own with: java stubs/apistub/ApiStubServer.java PORT
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public final class ApiStubServer {

    /** A unit: its name, its code, and how many of its type's base unit one of it is. */
    private record Unit(String name, String code, double factor) {}

    private static final Map<String, String> TYPE_NAMES = new LinkedHashMap<>();
    private static final Map<String, List<Unit>> UNITS = new HashMap<>();

    static {
        type("length", "长度", new Unit("米", "m", 1), new Unit("千米", "km", 1000), new Unit("厘米", "cm", 0.01),
                new Unit("毫米", "mm", 0.001), new Unit("英尺", "ft", 0.3048), new Unit("英寸", "in", 0.0254));
        type("mass", "质量", new Unit("千克", "kg", 1), new Unit("克", "g", 0.001), new Unit("吨", "t", 1000),
                new Unit("斤", "jin", 0.5), new Unit("磅", "lb", 0.45359237));
        type("area", "面积", new Unit("平方米", "m2", 1), new Unit("平方千米", "km2", 1e6), new Unit("公顷", "ha", 1e4),
                new Unit("亩", "mu", 10000.0 / 15));
        // Temperatures convert by formula, through Celsius.
        type("temperature", "温度", new Unit("摄氏度", "C", 0), new Unit("华氏度", "F", 0), new Unit("开尔文", "K", 0));
    }

    /** How much of each currency one yuan buys. */
    public static final Map<String, BigDecimal> RATES = Map.of(
            "CNY", new BigDecimal("1"), "USD", new BigDecimal("0.1389"), "EUR", new BigDecimal("0.1282"),
            "JPY", new BigDecimal("20.83"), "HKD", new BigDecimal("1.085"), "GBP", new BigDecimal("0.1099"));

    private static void type(String type, String name, Unit... units) {
        TYPE_NAMES.put(type, name);
        UNITS.put(type, List.of(units));
    }

    private final HttpServer server;
    /** The request URIs answered so far, oldest first. */
    public final List<String> requests = new CopyOnWriteArrayList<>();

    /** Starts a server on 127.0.0.1 at port; 0 takes a free one. */
    public ApiStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        byte[] body = answer(uri.getPath(), query(uri)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> params = new HashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static String answer(String path, Map<String, String> params) {
        try {
            switch (path) {
                case "/unit/types":
                    return ok("{\"list\":[" + TYPE_NAMES.entrySet().stream()
                            .map(t -> "{\"name\":\"" + t.getValue() + "\",\"type\":\"" + t.getKey() + "\"}")
                            .collect(Collectors.joining(",")) + "]}");
                case "/unit/units":
                    return ok("{\"list\":[" + units(param(params, "type")).stream()
                            .map(u -> "{\"name\":\"" + u.name() + "\",\"unit\":\"" + u.code() + "\"}")
                            .collect(Collectors.joining(",")) + "]}");
                case "/unit/convert": {
                    String type = param(params, "type");
                    Unit from = unit(type, param(params, "from"));
                    Unit to = unit(type, param(params, "to"));
                    double num = Double.parseDouble(param(params, "num"));
                    double value = type.equals("temperature")
                            ? fromCelsius(to.code(), toCelsius(from.code(), num))
                            : num * from.factor() / to.factor();
                    return ok("{\"value\":\"" + plain(BigDecimal.valueOf(value).setScale(10, RoundingMode.HALF_UP)) + "\"}");
                }
                case "/fxrate": {
                    BigDecimal from = rate(param(params, "fromcoin"));
                    BigDecimal to = rate(param(params, "tocoin"));
                    BigDecimal money = new BigDecimal(param(params, "money"));
                    return ok("{\"money\":\"" + plain(money.multiply(to).divide(from, 4, RoundingMode.HALF_UP)) + "\"}");
                }
                default:
                    return error(404, "接口不存在: " + path);
            }
        } catch (IllegalArgumentException e) {
            return error(250, e.getMessage());
        }
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("缺少参数: " + name);
        }
        return value;
    }

    private static List<Unit> units(String type) {
        List<Unit> units = UNITS.get(type);
        if (units == null) {
            throw new IllegalArgumentException("不支持的单位类型: " + type);
        }
        return units;
    }

    private static Unit unit(String type, String code) {
        return units(type).stream().filter(u -> u.code().equals(code)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("不支持的单位: " + code));
    }

    private static BigDecimal rate(String code) {
        BigDecimal rate = RATES.get(code);
        if (rate == null) {
            throw new IllegalArgumentException("不支持的币种: " + code);
        }
        return rate;
    }

    private static double toCelsius(String code, double value) {
        return switch (code) {
            case "F" -> (value - 32) * 5 / 9;
            case "K" -> value - 273.15;
            default -> value;
        };
    }

    private static double fromCelsius(String code, double celsius) {
        return switch (code) {
            case "F" -> celsius * 9 / 5 + 32;
            case "K" -> celsius + 273.15;
            default -> celsius;
        };
    }

    private static String plain(BigDecimal value) {
        return value.signum() == 0 ? "0" : value.stripTrailingZeros().toPlainString();
    }

    private static String ok(String result) {
        return "{\"code\":200,\"msg\":\"success\",\"result\":" + result + "}";
    }

    private static String error(int code, String message) {
        return "{\"code\":" + code + ",\"msg\":\"" + message.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"result\":null}";
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(Integer.parseInt(args[0]));
        System.out.println("Conversion API stand-in on http://127.0.0.1:" + server.port());
    }
}
