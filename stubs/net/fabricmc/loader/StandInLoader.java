// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath, applies the mixins of the
// configs it names (each @Inject at RETURN, looked up through the config's refmap), loads the mod's
// lang file, runs the "main" entrypoints, lets the host create the client, then runs the "client"
// entrypoints. Nothing here names a class of a mod.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.standin.Console;
import net.minecraft.standin.Language;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class StandInLoader {
    private static final ClassLoader LOADER = StandInLoader.class.getClassLoader();
    private static final Map<String, List<ReturnHook>> RETURN_HOOKS = new HashMap<>();

    private record ReturnHook(Object mixin, Method handler) {
    }

    public static void load(Runnable createClient) throws Exception {
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(LOADER.getResources("fabric.mod.json"))) {
            try (InputStream in = url.openStream()) {
                mods.add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            }
        }
        // Declared dependencies are not checked here, while Fabric Loader refuses to launch when
        // one is unmet.
        for (JsonObject mod : mods) {
            String id = mod.get("id").getAsString();
            Console.print("[loader] found mod " + id + " " + mod.get("version").getAsString());
            Language.load(id);
            for (JsonElement config : array(mod, "mixins")) {
                applyMixins(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "main")) {
                ((ModInitializer) entrypoint).onInitialize();
            }
        }
        createClient.run();
        for (JsonObject mod : mods) {
            for (Object entrypoint : entrypoints(mod, "client")) {
                ((ClientModInitializer) entrypoint).onInitializeClient();
            }
        }
    }

    private static JsonArray array(JsonObject object, String key) {
        return object != null && object.has(key) ? object.getAsJsonArray(key) : new JsonArray();
    }

    private static List<Object> entrypoints(JsonObject mod, String side) throws ReflectiveOperationException {
        List<Object> result = new ArrayList<>();
        for (JsonElement entry : array(mod.getAsJsonObject("entrypoints"), side)) {
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
            // Only class names are accepted here and any adapter key is ignored; Fabric's default
            // adapter also takes Class::member references to a static field or method.
            result.add(Class.forName(name, true, LOADER).getDeclaredConstructor().newInstance());
        }
        return result;
    }

    private static JsonObject readJson(String resource) throws IOException {
        try (InputStream in = LOADER.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IOException("missing resource " + resource);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static void applyMixins(String configName) throws Exception {
        JsonObject config = readJson(configName);
        String pkg = config.get("package").getAsString();
        JsonObject refmap = config.has("refmap")
                ? readJson(config.get("refmap").getAsString()).getAsJsonObject("mappings") : new JsonObject();
        // All three lists are applied here, whereas Mixin applies client entries only on the
        // client and server entries only on a dedicated server.
        for (String side : List.of("mixins", "client", "server")) {
            for (JsonElement name : array(config, side)) {
                String className = pkg + "." + name.getAsString();
                Class<?> mixinClass = Class.forName(className, true, LOADER);
                JsonObject mappings = refmap.has(className.replace('.', '/'))
                        ? refmap.getAsJsonObject(className.replace('.', '/')) : new JsonObject();
                Object mixin = null;
                for (Method handler : mixinClass.getDeclaredMethods()) {
                    Inject inject = handler.getAnnotation(Inject.class);
                    if (inject == null) {
                        continue;
                    }
                    for (At at : inject.at()) {
                        if (!at.value().equals("RETURN")) {
                            throw new IllegalStateException("the stand-in applies @At(\"RETURN\") only: " + handler);
                        }
                    }
                    if (mixin == null) {
                        mixin = mixinClass.getDeclaredConstructor().newInstance();
                    }
                    handler.setAccessible(true);
                    for (String target : inject.method()) {
                        String mapped = mappings.has(target) ? mappings.get(target).getAsString() : target;
                        // An owner given in the refmap entry is dropped, so the handler is hooked
                        // on every @Mixin target rather than on that owner only.
                        if (mapped.startsWith("L") && mapped.indexOf(';') < mapped.indexOf('(')) {
                            mapped = mapped.substring(mapped.indexOf(';') + 1);
                        }
                        for (String owner : mixinTargets(className)) {
                            RETURN_HOOKS.computeIfAbsent(owner + "." + mapped, k -> new ArrayList<>()).add(new ReturnHook(mixin, handler));
                            Console.print("[loader] mixin " + className + " at the return of " + owner + "." + mapped);
                        }
                    }
                }
            }
        }
    }

    /** @Mixin is kept in the class file only, so its targets are read with ASM. */
    private static List<String> mixinTargets(String className) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = LOADER.getResourceAsStream(className.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        for (AnnotationNode annotation : annotations) {
            if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") && annotation.values != null) {
                for (int i = 0; i < annotation.values.size(); i += 2) {
                    for (Object value : (List<?>) annotation.values.get(i + 1)) {
                        targets.add(value instanceof Type type ? type.getInternalName() : ((String) value).replace('.', '/'));
                    }
                }
            }
        }
        return targets;
    }

    /** Called by a stand-in method as it returns: hands the result to every handler injected there. */
    public static <R> R afterReturn(Class<?> owner, String method, R result, Object... args) {
        for (ReturnHook hook : RETURN_HOOKS.getOrDefault(owner.getName().replace('.', '/') + "." + method, List.of())) {
            Object[] handlerArgs = new Object[args.length + 1];
            System.arraycopy(args, 0, handlerArgs, 0, args.length);
            handlerArgs[args.length] = new CallbackInfoReturnable<>(method, false, result);
            try {
                hook.handler().invoke(hook.mixin(), handlerArgs);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("mixin handler failed: " + hook.handler(), e);
            }
        }
        // The cancellable flag of @Inject is ignored: the callback is never cancellable and the
        // result passed in always comes back, while Mixin lets a cancellable handler replace it.
        return result;
    }
}
