// Stand-in for Fabric Loader (not served here): loads the mods on the classpath from their
// fabric.mod.json and mixin configs, as the real loader does for what this mod uses.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ClientModInitializer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public final class StandInLoader {
    /** By target class: the mixin handlers to run at the end of its constructor. */
    private static final Map<String, List<Method>> TAIL_HANDLERS = new ConcurrentHashMap<>();

    public static void launch() throws Exception {
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            JsonObject mod = read(url);
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                applyMixins(read(ClassLoader.getSystemResource(config.getAsString())));
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance())
                        .onInitializeClient();
            }
        }
    }

    /** Called at the end of the constructor of a class that a mixin may target, with its arguments. */
    public static void constructed(Object target, Object... args) {
        Object[] withInfo = Arrays.copyOf(args, args.length + 1);
        withInfo[args.length] = new CallbackInfo("<init>", false);
        for (Method handler : TAIL_HANDLERS.getOrDefault(target.getClass().getName(), List.of())) {
            try {
                // Runs on a new instance of the mixin class, unlike Mixin, which merges the
                // handler into the target, so this is not the constructed object.
                handler.invoke(handler.getDeclaringClass().getConstructor().newInstance(), withInfo);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void applyMixins(JsonObject config) throws Exception {
        for (JsonElement name : config.getAsJsonArray("client")) {
            String mixin = config.get("package").getAsString() + "." + name.getAsString();
            // @Mixin is kept in the class file only, so its targets are read from there.
            ClassNode node = new ClassNode();
            new ClassReader(mixin).accept(node, ClassReader.SKIP_CODE);
            AnnotationNode annotation = node.invisibleAnnotations.stream()
                    .filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().get();
            List<?> targets = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
            for (Method handler : Class.forName(mixin).getDeclaredMethods()) {
                Inject inject = handler.getAnnotation(Inject.class);
                // Only @Inject handlers at the TAIL of a constructor are kept here; Mixin applies
                // every injection.
                if (inject != null && Arrays.asList(inject.method()).contains("<init>")
                        && Arrays.stream(inject.at()).anyMatch(at -> at.value().equals("TAIL"))) {
                    handler.setAccessible(true);
                    targets.forEach(target -> TAIL_HANDLERS.computeIfAbsent(((Type) target).getClassName(),
                            key -> new ArrayList<>()).add(handler));
                }
            }
        }
    }

    private static JsonObject read(URL url) throws Exception {
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes())).getAsJsonObject();
        }
    }
}
