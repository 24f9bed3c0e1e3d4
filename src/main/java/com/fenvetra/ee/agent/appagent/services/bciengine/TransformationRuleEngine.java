/*
 * Runs as the JVM's class-file transformer. For each loading class outside the excluded packages,
 * it reads the bytes with ASM, gathers supertypes from their class files and keeps the rules whose
 * filter matches. It then rewrites the class through RuleWeaver and InterceptorCalls. Woven
 * methods call the static begin and end of FastInterceptorClassRegistryBoot with an interceptor id
 * and the rule's index in the rules list. A rule must therefore be registered before its target
 * classes load, and the list is only appended to. Any failure leaves the class's bytes unchanged.
 */
package com.fenvetra.ee.agent.appagent.services.bciengine;

import com.fenvetra.ee.agent.appagent.entrypoint.bciengine.FastInterceptorClassRegistryBoot;
import com.fenvetra.ee.agent.appagent.kernel.bootimpl.FastInterceptorClassRegistry;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.AClassTransformationRule;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.NewImplementationTransformationRule;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.SystemExcludeOverride;
import com.fenvetra.ee.agent.appagent.services.bciengine.spi.TransformationRule;
import com.fenvetra.ee.agent.util.log4j.ADLoggerFactory;
import com.fenvetra.ee.agent.util.log4j.IADLogger;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.AdviceAdapter;
import org.objectweb.asm.commons.Method;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

/**
 * Applies the registered rules to each class as it loads. A TransformationRule gets its
 * interceptor called at the begin and end of each matched method; a NewImplementationTransformationRule
 * adds its interfaces to the class. System classes and the agent's own are left alone, unless a
 * SystemExcludeOverride names the class. A rule's transformation id is its place in registration
 * order.
 */
public class TransformationRuleEngine implements ClassFileTransformer {

    private static final IADLogger logger = ADLoggerFactory.getLogger("com.fenvetra.bci.TransformationRuleEngine");

    /**
     * Internal names with slashes, matched as prefixes, so java/ also covers java/lang/, java/net/
     * and deeper packages.
     */
    private static final String[] SYSTEM_PACKAGES = {"java/", "javax/", "sun/", "com/sun/", "jdk/internal/"};

    /**
     * The agent's classes, with the ASM that weaves, which must not be woven while it weaves.
     */
    private static final String[] AGENT_PACKAGES = {"com/fenvetra/", "org/objectweb/asm/"};

    /**
     * The owner class of the static calls woven into each method.
     */
    private static final Type BOOT = Type.getType(FastInterceptorClassRegistryBoot.class);

    private static final Type OBJECT = Type.getType(Object.class);

    /**
     * These signatures must stay in step with FastInterceptorClassRegistryBoot's methods, or woven
     * code fails with NoSuchMethodError when it runs.
     */
    private static final Method BEGIN = Method.getMethod(
            "Object onMethodBegin(int, Object, String, String, Object[], int)");

    private static final Method END = Method.getMethod(
            "void onMethodEnd(int, Object, Object, String, String, Object[], Throwable, Object, int)");

    /**
     * Copy-on-write, so registration can go on while other threads transform. A rule's index here
     * is the transformation id woven into its methods.
     */
    private final List<AClassTransformationRule> rules = new CopyOnWriteArrayList<>();

    private final List<SystemExcludeOverride> systemExcludeOverrides = new CopyOnWriteArrayList<>();

    public void registerTransformationRule(AClassTransformationRule rule) {
        rules.add(rule);
    }

    public void overrideSystemExclude(SystemExcludeOverride override) {
        systemExcludeOverrides.add(override);
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
                            ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        // Returning null tells the JVM to keep the original bytes; the JVM may pass a null name.
        if (className == null || isExcluded(className)) {
            return null;
        }
        try {
            String name = className.replace('/', '.');
            ClassReader reader = new ClassReader(classfileBuffer);
            List<String> superClasses = new ArrayList<>();
            Set<String> interfaces = new HashSet<>();
            // Supertypes are gathered before filtering, so a filter can match a class by what it
            // inherits or implements.
            collectSupertypes(loader, reader, superClasses, interfaces);
            List<AClassTransformationRule> matched = rules.stream()
                    .filter(rule -> rule.getFilter().matchesClass(name, superClasses, interfaces))
                    .collect(Collectors.toList());
            if (matched.isEmpty()) {
                return null;
            }
            // Handing the reader to the writer lets ASM copy unchanged methods as they are.
            // COMPUTE_MAXS resizes the stack and locals for the added calls, and AdviceAdapter's
            // local remapping needs the frames expanded.
            ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
            reader.accept(new RuleWeaver(writer, name, matched), ClassReader.EXPAND_FRAMES);
            return writer.toByteArray();
        } catch (Throwable t) {
            // Any failure is logged and the class loads unwoven: a filter error, an unknown
            // interceptor name, or an ASM error.
            logger.error("Could not transform " + className + ": " + t);
            return null;
        }
    }

    private boolean isExcluded(String className) {
        boolean excluded = Arrays.stream(SYSTEM_PACKAGES).anyMatch(className::startsWith)
                || Arrays.stream(AGENT_PACKAGES).anyMatch(className::startsWith);
        // A name in either list is skipped unless an override matches its dotted form; for
        // example, java/net/URL is woven only if some override matches java.net.URL.
        return excluded && systemExcludeOverrides.stream().noneMatch(override -> override.matches(className.replace('/', '.')));
    }

    /**
     * Walks the supertypes through their class bytes, read as resources of the loader, so that
     * no class is loaded. A supertype whose bytes are not found ends its branch of the walk.
     */
    private static void collectSupertypes(ClassLoader loader, ClassReader reader, List<String> superClasses,
                                          Set<String> interfaces) {
        // The add check skips an interface already seen, which also stops repeat reads.
        // Super-interfaces share the interface set but get a throwaway list, because an
        // interface's superclass entry is only Object.
        for (String interfaceName : reader.getInterfaces()) {
            ClassReader superInterface = interfaces.add(interfaceName.replace('/', '.')) ? read(loader, interfaceName) : null;
            if (superInterface != null) {
                collectSupertypes(loader, superInterface, new ArrayList<>(), interfaces);
            }
        }
        // Only java.lang.Object has no superclass. For a class extending AbstractList, when each
        // class file is found, the list becomes AbstractList, AbstractCollection, Object, nearest
        // first.
        String superName = reader.getSuperName();
        if (superName != null) {
            superClasses.add(superName.replace('/', '.'));
            ClassReader superClass = read(loader, superName);
            if (superClass != null) {
                collectSupertypes(loader, superClass, superClasses, interfaces);
            }
        }
    }

    private static ClassReader read(ClassLoader loader, String internalName) {
        String resource = internalName + ".class";
        // A null loader stands for the bootstrap loader, so the system loader is asked for the
        // bytes instead.
        try (InputStream in = loader != null ? loader.getResourceAsStream(resource)
                : ClassLoader.getSystemResourceAsStream(resource)) {
            return in == null ? null : new ClassReader(in);
        } catch (IOException e) {
            // An unreadable stream counts the same as a missing one and ends that branch, instead
            // of failing the whole transform.
            return null;
        }
    }

    /**
     * Visits one class with its matched rules. It adds the interfaces of the matched
     * NewImplementation rules and wraps each method that a matched TransformationRule selects.
     */
    private final class RuleWeaver extends ClassVisitor {

        private final String className;

        private final List<AClassTransformationRule> matched;

        RuleWeaver(ClassVisitor next, String className, List<AClassTransformationRule> matched) {
            super(Opcodes.ASM9, next);
            this.className = className;
            this.matched = matched;
        }

        @Override
        public void visit(int version, int access, String name, String signature, String superName,
                          String[] interfaces) {
            // The LinkedHashSet keeps the declared order and drops an interface that is already
            // declared or that two rules both add.
            Set<String> all = new LinkedHashSet<>(Arrays.asList(interfaces));
            for (AClassTransformationRule rule : matched) {
                if (rule instanceof NewImplementationTransformationRule) {
                    all.addAll(Arrays.asList(((NewImplementationTransformationRule) rule).getInterfaces()));
                }
            }
            super.visit(version, access, name, signature, superName, all.toArray(new String[0]));
        }

        @Override
        public MethodVisitor visitMethod(int access, String name, String descriptor, String signature,
                                         String[] exceptions) {
            MethodVisitor next = super.visitMethod(access, name, descriptor, signature, exceptions);
            List<int[]> calls = new ArrayList<>();
            // Abstract and native methods have no body to weave into, so they are never wrapped.
            if ((access & (Opcodes.ACC_ABSTRACT | Opcodes.ACC_NATIVE)) == 0) {
                for (AClassTransformationRule rule : matched) {
                    if (rule instanceof TransformationRule && rule.getFilter().matchesMethod(name, descriptor)) {
                        Class<?> interceptor = ((TransformationRule) rule).getInterceptorClass();
                        // Each pair is {interceptor id, transformation id}. For example, a
                        // JDKHTTPTransactionDecorator rule registered third gives {2, 2}.
                        calls.add(new int[] {FastInterceptorClassRegistry.getInterceptorId(interceptor), rules.indexOf(rule)});
                    }
                }
            }
            // Methods that no rule selects pass straight to the writer unchanged.
            return calls.isEmpty() ? next : new InterceptorCalls(next, access, name, descriptor, className, calls);
        }
    }

    /**
     * Calls the dispatcher's begin for each interceptor at method entry (after the super call in a
     * constructor), and its end before each return or throw, with the begin's state.
     */
    private static final class InterceptorCalls extends AdviceAdapter {

        private final String className;

        private final List<int[]> calls;

        /**
         * One local per call, in the same order as calls: set at entry, read at every exit.
         */
        private final int[] states;

        /**
         * Holds the return value or thrown exception at an exit; a copy of the stack top is
         * stored, so the original still goes to the real return or throw.
         */
        private int exitValue;

        InterceptorCalls(MethodVisitor next, int access, String name, String descriptor, String className,
                         List<int[]> calls) {
            super(Opcodes.ASM9, next, access, name, descriptor);
            this.className = className;
            this.calls = calls;
            this.states = new int[calls.size()];
        }

        @Override
        protected void onMethodEnter() {
            // Nulled at entry, so the local is assigned on every path before any exit reads it.
            exitValue = newLocal(OBJECT);
            visitInsn(ACONST_NULL);
            storeLocal(exitValue);
            // Begins run in rule order, and each result goes into a fresh local.
            for (int i = 0; i < calls.size(); i++) {
                push(calls.get(i)[0]);
                loadInvokedAndNames();
                push(calls.get(i)[1]);
                invokeStatic(BOOT, BEGIN);
                states[i] = newLocal(OBJECT);
                storeLocal(states[i]);
            }
        }

        /**
         * Runs before each return and each athrow instruction in this body only. An exception
         * thrown up from a call inside the method leaves with no end call.
         */
        @Override
        protected void onMethodExit(int opcode) {
            if (opcode == RETURN) {
                visitInsn(ACONST_NULL);
            } else if (opcode == ATHROW) {
                dup();
            } else {
                // A long or double fills two stack slots, so it needs dup2. Boxing then turns,
                // say, an int 5 into an Integer; a reference is left as it is.
                if (opcode == LRETURN || opcode == DRETURN) {
                    dup2();
                } else {
                    dup();
                }
                box(Type.getReturnType(methodDesc));
            }
            storeLocal(exitValue);
            // Ends run in the same order as begins, each with its own state. On a throw the
            // exception fills the Throwable argument and the return value is null; on a return it
            // is the other way round.
            for (int i = 0; i < calls.size(); i++) {
                push(calls.get(i)[0]);
                loadLocal(states[i]);
                loadInvokedAndNames();
                if (opcode == ATHROW) {
                    loadLocal(exitValue);
                    // The local is typed Object, so the cast is needed to match the Throwable
                    // parameter.
                    checkCast(Type.getType(Throwable.class));
                    visitInsn(ACONST_NULL);
                } else {
                    visitInsn(ACONST_NULL);
                    loadLocal(exitValue);
                }
                push(calls.get(i)[1]);
                invokeStatic(BOOT, END);
            }
        }

        private void loadInvokedAndNames() {
            // A static method has no receiver, so invokedObject is null.
            if ((methodAccess & ACC_STATIC) != 0) {
                visitInsn(ACONST_NULL);
            } else {
                loadThis();
            }
            push(className);
            // The adapter's own method name; a constructor gives <init>.
            push(getName());
            // The arguments are boxed into a new Object[] at each begin and each end.
            loadArgArray();
        }
    }
}
