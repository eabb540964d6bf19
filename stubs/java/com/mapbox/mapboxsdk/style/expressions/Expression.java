// Stand-in for the map SDK's com.mapbox.mapboxsdk.style.expressions.Expression (see
// com.mapbox.mapboxsdk.Mapbox): a style expression kept as its operator and arguments, written out
// as the style spec's JSON array (toString) and read back from it (raw).
package com.mapbox.mapboxsdk.style.expressions;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Expression {
    private final String operator;
    private final Expression[] arguments;

    public Expression(String operator, Expression... arguments) {
        this.operator = operator;
        this.arguments = arguments;
    }

    Expression() {
        this(null);
    }

    // literals

    public static Expression literal(Number number) {
        return new ExpressionLiteral(number);
    }

    public static Expression literal(String string) {
        return new ExpressionLiteral(string);
    }

    public static Expression literal(boolean bool) {
        return new ExpressionLiteral(bool);
    }

    /** Arrays become ["literal", [..]], other values a plain literal. */
    public static Expression literal(Object object) {
        if (object instanceof Expression) return (Expression) object;
        if (object != null && object.getClass().isArray()) {
            Object[] items = new Object[Array.getLength(object)];
            for (int i = 0; i < items.length; i++) items[i] = Array.get(object, i);
            return new ExpressionLiteral(items);
        }
        return new ExpressionLiteral(object);
    }

    // lookups and conversions

    public static Expression get(String key) {
        return new Expression("get", literal(key));
    }

    public static Expression get(Expression key) {
        return new Expression("get", key);
    }

    public static Expression has(String key) {
        return new Expression("has", literal(key));
    }

    public static Expression zoom() {
        return new Expression("zoom");
    }

    public static Expression string(Expression... input) {
        return new Expression("string", input);
    }

    public static Expression toNumber(Expression... input) {
        return new Expression("to-number", input);
    }

    public static Expression eq(Expression left, Expression right) {
        return new Expression("==", left, right);
    }

    public static Expression switchCase(Expression... input) {
        return new Expression("case", input);
    }

    public static Expression match(Expression... input) {
        return new Expression("match", input);
    }

    public static Expression match(Expression input, Expression defaultOutput, Stop... stops) {
        List<Expression> args = new ArrayList<>();
        args.add(input);
        for (Stop stop : stops) {
            args.add(toExpression(stop.value));
            args.add(toExpression(stop.output));
        }
        args.add(defaultOutput);
        return match(args.toArray(new Expression[0]));
    }

    // zoom functions

    public static Interpolator linear() {
        return new Interpolator("linear");
    }

    public static Interpolator exponential(Number base) {
        return new Interpolator("exponential", literal(base));
    }

    public static Expression interpolate(Interpolator interpolation, Expression number, Stop... stops) {
        List<Expression> args = new ArrayList<>(Arrays.asList(interpolation, number));
        for (Stop stop : stops) {
            args.add(toExpression(stop.value));
            args.add(toExpression(stop.output));
        }
        return new Expression("interpolate", args.toArray(new Expression[0]));
    }

    public static Expression step(Expression input, Expression defaultOutput, Stop... stops) {
        List<Expression> args = new ArrayList<>(Arrays.asList(input, defaultOutput));
        for (Stop stop : stops) {
            args.add(toExpression(stop.value));
            args.add(toExpression(stop.output));
        }
        return new Expression("step", args.toArray(new Expression[0]));
    }

    public static Expression step(Expression input, Number defaultOutput, Stop... stops) {
        return step(input, literal(defaultOutput), stops);
    }

    public static Stop stop(Object value, Object output) {
        return new Stop(value, output);
    }

    private static Expression toExpression(Object value) {
        return value instanceof Expression ? (Expression) value : literal(value);
    }

    /** An expression from its JSON text, e.g. ["get", "name"]. */
    public static Expression raw(String expression) {
        return fromJson(JsonParser.parseString(expression));
    }

    private static Expression fromJson(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            if (array.size() > 0 && array.get(0).isJsonPrimitive() && array.get(0).getAsJsonPrimitive().isString()) {
                Expression[] args = new Expression[array.size() - 1];
                for (int i = 1; i < array.size(); i++) args[i - 1] = fromJson(array.get(i));
                return new Expression(array.get(0).getAsString(), args);
            }
            Object[] items = new Object[array.size()];
            for (int i = 0; i < items.length; i++) items[i] = ((ExpressionLiteral) fromJson(array.get(i))).value;
            return new ExpressionLiteral(items);
        }
        if (element.isJsonNull()) return new ExpressionLiteral(null);
        JsonPrimitive p = element.getAsJsonPrimitive();
        if (p.isBoolean()) return literal(p.getAsBoolean());
        if (p.isNumber()) return literal(p.getAsNumber());
        return literal(p.getAsString());
    }

    public Object[] toArray() {
        List<Object> array = new ArrayList<>();
        array.add(operator);
        for (Expression argument : arguments) {
            array.add(argument instanceof ExpressionLiteral ? ((ExpressionLiteral) argument).toValue() : argument.toArray());
        }
        return array.toArray();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("[\"").append(operator).append("\"");
        for (Expression argument : arguments) builder.append(", ").append(argument);
        return builder.append("]").toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Expression && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    public static class Stop {
        private final Object value;
        private final Object output;

        public Stop(Object value, Object output) {
            this.value = value;
            this.output = output;
        }
    }

    public static class Interpolator extends Expression {
        Interpolator(String operator, Expression... arguments) {
            super(operator, arguments);
        }
    }

    public static class ExpressionLiteral extends Expression {
        private final Object value;

        public ExpressionLiteral(Object value) {
            this.value = value;
        }

        Object toValue() {
            return value instanceof Object[] ? new Object[]{"literal", value} : value;
        }

        @Override
        public Object[] toArray() {
            return new Object[]{"literal", value};
        }

        @Override
        public String toString() {
            if (value instanceof String) return "\"" + value + "\"";
            if (value instanceof Object[]) {
                StringBuilder b = new StringBuilder("[\"literal\", [");
                Object[] items = (Object[]) value;
                for (int i = 0; i < items.length; i++) b.append(i > 0 ? ", " : "").append(items[i] instanceof String ? "\"" + items[i] + "\"" : items[i]);
                return b.append("]]").toString();
            }
            return String.valueOf(value);
        }
    }
}
