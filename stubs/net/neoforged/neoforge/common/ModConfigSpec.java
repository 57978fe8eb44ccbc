// Stand-in for NeoForge 21.1: values set from a loaded file at the paths that push and define give them;
// a missing value keeps its default, and list entries that the element validator refuses are dropped.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    public void acceptConfig(UnmodifiableConfig config) {
        values.forEach(value -> value.load(config));
    }

    public static final class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Comments are dropped here, whereas NeoForge's builder keeps them for the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public ConfigValue<Boolean> define(String name, boolean defaultValue) {
            return add(name, defaultValue, raw -> raw instanceof Boolean value ? value : null);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue,
                                                             Predicate<Object> elementValidator) {
            return add(name, defaultValue, raw -> raw instanceof List<?> list
                    ? list.stream().filter(elementValidator).map(element -> (T) element).toList() : null);
        }

        private <T> ConfigValue<T> add(String name, T defaultValue, Function<Object, T> correct) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(name);
            ConfigValue<T> value = new ConfigValue<>(valuePath, defaultValue, correct);
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static final class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final Function<Object, T> correct;
        private T value;

        private ConfigValue(List<String> path, T defaultValue, Function<Object, T> correct) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.correct = correct;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        private void load(UnmodifiableConfig config) {
            T loaded = correct.apply(config.get(path));
            value = loaded == null ? defaultValue : loaded;
        }
    }
}
