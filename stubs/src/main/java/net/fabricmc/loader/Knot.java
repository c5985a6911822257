// Stand-in for Fabric Loader's Knot: reads fabric.mod.json, weaves the mixins with ASM as their targets load, runs the entrypoints, then starts the game.
package net.fabricmc.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

/**
 * Reads every fabric.mod.json on the parent's classpath, defines all other classes itself and
 * weaves their mixins with its own ASM code, unlike Fabric Loader, which applies mixins through
 * the Mixin library with many more injector kinds and checks.
 */
public class Knot extends ClassLoader implements Opcodes {
	static final String[] PARENT_ONLY = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.slf4j.", "org.objectweb.", "com.google.gson.", "org.lwjgl.", "org.junit.", "net.fabricmc.loader."};
	static final String CALLBACK = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
	static final String[] BOXES = {null, "Boolean", "Character", "Byte", "Short", "Integer", "Float", "Long", "Double"};
	final Map<String, List<String>> entrypoints = new HashMap<>();
	final Map<String, List<String>> mixins = new HashMap<>();
	final Map<String, JsonObject> refmaps = new HashMap<>();

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(System.out, true, StandardCharsets.UTF_8));
		System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
		System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "info");
		System.setProperty("org.slf4j.simpleLogger.showThreadName", "false");
		Knot knot = new Knot(Knot.class.getClassLoader());
		knot.run("main", "onInitialize");
		knot.run("client", "onInitializeClient");
		// The game class is fixed here, rather than found through a game provider as in Fabric
		// Loader.
		knot.loadClass("net.minecraft.TextGame").getMethod("main", String[].class).invoke(null, (Object) args);
	}

	Knot(ClassLoader parent) throws IOException {
		super(parent);
		for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
			JsonObject mod = json(url.openStream());
			for (Map.Entry<String, JsonElement> kind : mod.getAsJsonObject("entrypoints").entrySet()) {
				kind.getValue().getAsJsonArray().forEach(e -> entrypoints.computeIfAbsent(kind.getKey(), k -> new ArrayList<>()).add(e.getAsString()));
			}
			for (JsonElement name : mod.getAsJsonArray("mixins")) {
				JsonObject config = json(parent.getResourceAsStream(name.getAsString()));
				JsonObject refmap = json(parent.getResourceAsStream(config.get("refmap").getAsString())).getAsJsonObject("mappings");
				for (JsonElement mixin : config.getAsJsonArray("mixins")) {
					String mixinName = (config.get("package").getAsString() + "." + mixin.getAsString()).replace('.', '/');
					refmaps.put(mixinName, refmap.getAsJsonObject(mixinName));
					ClassNode node = new ClassNode();
					new ClassReader(bytes(mixinName)).accept(node, ClassReader.SKIP_CODE);
					for (Object target : (List<?>) value(node.invisibleAnnotations.get(0), "value")) {
						mixins.computeIfAbsent(((Type) target).getInternalName(), k -> new ArrayList<>()).add(mixinName);
					}
				}
			}
		}
	}

	void run(String kind, String method) throws Exception {
		for (String name : entrypoints.getOrDefault(kind, List.of())) {
			Class<?> entrypoint = loadClass(name);
			// Entrypoints need a public no-argument constructor here, while Fabric also accepts
			// method and field references through language adapters.
			entrypoint.getMethod(method).invoke(entrypoint.getConstructor().newInstance());
		}
	}

	static JsonObject json(InputStream in) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		}
	}

	byte[] bytes(String internalName) {
		try (InputStream in = getParent().getResourceAsStream(internalName + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) return loaded;
			for (String prefix : PARENT_ONLY) {
				if (name.startsWith(prefix)) return super.loadClass(name, resolve);
			}
			byte[] bytes = bytes(name.replace('.', '/'));
			if (bytes == null) return super.loadClass(name, resolve);
			bytes = weave(name.replace('.', '/'), bytes);
			return defineClass(name, bytes, 0, bytes.length);
		}
	}

	static Object value(AnnotationNode annotation, String key) {
		for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
			if (annotation.values.get(i).equals(key)) return annotation.values.get(i + 1);
		}
		return null;
	}

	byte[] weave(String name, byte[] bytes) {
		if (!mixins.containsKey(name)) return bytes;
		ClassNode target = new ClassNode();
		new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
		for (String mixinName : mixins.get(name)) {
			ClassNode mixin = new ClassNode();
			new ClassReader(bytes(mixinName)).accept(new ClassRemapper(mixin, new SimpleRemapper(mixinName, name)), ClassReader.SKIP_FRAMES);
			System.out.println("mixin " + mixinName + " woven into " + name);
			for (MethodNode handler : mixin.methods) {
				if (handler.name.startsWith("<")) continue;
				target.methods.add(handler);
				if (handler.invisibleAnnotations == null) continue;
				AnnotationNode annotation = handler.invisibleAnnotations.get(0);
				for (Object selector : (List<?>) value(annotation, "method")) {
					JsonElement mapped = refmaps.get(mixinName).get((String) selector);
					String reference = mapped == null ? (String) selector : mapped.getAsString();
					String method = reference.substring(reference.indexOf(';') + 1);
					for (MethodNode m : target.methods) {
						// Targets match by a prefix of name plus descriptor, so a selector without
						// a descriptor hits every overload.
						if ((m.name + m.desc).startsWith(method) && m != handler) inject(target, m, handler, annotation);
					}
				}
			}
		}
		ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
			@Override
			protected String getCommonSuperClass(String a, String b) {
				List<String> supers = new ArrayList<>();
				for (String s = a; s != null; s = superName(s)) supers.add(s);
				for (String s = b; s != null; s = superName(s)) {
					if (supers.contains(s)) return s;
				}
				return "java/lang/Object";
			}
		};
		target.accept(writer);
		return writer.toByteArray();
	}

	String superName(String internalName) {
		byte[] bytes = bytes(internalName);
		return bytes == null ? null : new ClassReader(bytes).getSuperName();
	}

	void inject(ClassNode target, MethodNode m, MethodNode handler, AnnotationNode annotation) {
		Type[] args = Type.getArgumentTypes(m.desc);
		Type[] handlerArgs = Type.getArgumentTypes(handler.desc);
		Type returnType = Type.getReturnType(m.desc);
		Object at = value(annotation, "at");
		String point = (String) value((AnnotationNode) (at instanceof List<?> list ? list.get(0) : at), "value");
		InsnList code = new InsnList();
		// Only ModifyVariable, at method start, and Inject are handled; any point other than HEAD
		// or TAIL is woven before every return.
		if (annotation.desc.endsWith("ModifyVariable;")) {
			Type modified = Type.getReturnType(handler.desc);
			int slot = 1, index = 0;
			while (!args[index].equals(modified)) slot += args[index++].getSize();
			code.add(new VarInsnNode(ALOAD, 0));
			code.add(new VarInsnNode(modified.getOpcode(ILOAD), slot));
			loadArgs(code, args, handlerArgs.length - 1);
			code.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
			code.add(new VarInsnNode(modified.getOpcode(ISTORE), slot));
			m.instructions.insert(code);
			return;
		}
		boolean cancellable = Boolean.TRUE.equals(value(annotation, "cancellable"));
		boolean returnable = returnType.getSort() != Type.VOID;
		String callback = returnable ? CALLBACK + "Returnable" : CALLBACK;
		int info = m.maxLocals, value = m.maxLocals + 1;
		m.maxLocals += 2;
		if (point.equals("HEAD")) {
			newCallback(code, callback, m.name, cancellable, false);
			call(code, target, handler, args, handlerArgs, info);
			if (cancellable) {
				LabelNode go = new LabelNode();
				code.add(new VarInsnNode(ALOAD, info));
				code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK, "isCancelled", "()Z"));
				code.add(new JumpInsnNode(IFEQ, go));
				returnValue(code, returnType, info);
				code.add(new InsnNode(returnType.getOpcode(IRETURN)));
				code.add(go);
			}
			m.instructions.insert(code);
			return;
		}
		List<AbstractInsnNode> returns = new ArrayList<>();
		for (AbstractInsnNode insn : m.instructions) {
			if (insn.getOpcode() >= IRETURN && insn.getOpcode() <= RETURN) returns.add(insn);
		}
		if (point.equals("TAIL")) returns = returns.subList(returns.size() - 1, returns.size());
		for (AbstractInsnNode insn : returns) {
			code = new InsnList();
			if (returnable) {
				box(code, returnType);
				code.add(new VarInsnNode(ASTORE, value));
			}
			newCallback(code, callback, m.name, cancellable, returnable);
			if (returnable) code.insertBefore(code.getLast(), new VarInsnNode(ALOAD, value));
			call(code, target, handler, args, handlerArgs, info);
			if (returnable) returnValue(code, returnType, info);
			m.instructions.insertBefore(insn, code);
		}
	}

	static void newCallback(InsnList code, String callback, String name, boolean cancellable, boolean withValue) {
		code.add(new TypeInsnNode(NEW, callback));
		code.add(new InsnNode(DUP));
		code.add(new LdcInsnNode(name));
		code.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
		code.add(new MethodInsnNode(INVOKESPECIAL, callback, "<init>", withValue ? "(Ljava/lang/String;ZLjava/lang/Object;)V" : "(Ljava/lang/String;Z)V"));
	}

	static void call(InsnList code, ClassNode target, MethodNode handler, Type[] args, Type[] handlerArgs, int info) {
		code.add(new VarInsnNode(ASTORE, info));
		code.add(new VarInsnNode(ALOAD, 0));
		loadArgs(code, args, handlerArgs.length - 1);
		code.add(new VarInsnNode(ALOAD, info));
		code.add(new MethodInsnNode(INVOKESPECIAL, target.name, handler.name, handler.desc));
	}

	static void loadArgs(InsnList code, Type[] args, int count) {
		for (int i = 0, slot = 1; i < count; slot += args[i++].getSize()) {
			code.add(new VarInsnNode(args[i].getOpcode(ILOAD), slot));
		}
	}

	static void returnValue(InsnList code, Type type, int info) {
		if (type.getSort() == Type.VOID) return;
		code.add(new VarInsnNode(ALOAD, info));
		code.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK + "Returnable", "getReturnValue", "()Ljava/lang/Object;"));
		String box = type.getSort() < BOXES.length ? "java/lang/" + BOXES[type.getSort()] : type.getInternalName();
		code.add(new TypeInsnNode(CHECKCAST, box));
		if (type.getSort() < BOXES.length) code.add(new MethodInsnNode(INVOKEVIRTUAL, box, type.getClassName() + "Value", "()" + type.getDescriptor()));
	}

	static void box(InsnList code, Type type) {
		if (type.getSort() >= BOXES.length) return;
		String box = "java/lang/" + BOXES[type.getSort()];
		code.add(new MethodInsnNode(INVOKESTATIC, box, "valueOf", "(" + type.getDescriptor() + ")L" + box + ";"));
	}
}
