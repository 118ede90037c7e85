package com.ralbevo.lib.reflections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralbevo.lib.reflections.type.RefTypeFactory;
import com.ralbevo.lib.reflections.type.constructor.RefConstructor;
import com.ralbevo.lib.reflections.type.field.RefBoolean;
import com.ralbevo.lib.reflections.type.field.RefByte;
import com.ralbevo.lib.reflections.type.field.RefChar;
import com.ralbevo.lib.reflections.type.field.RefDouble;
import com.ralbevo.lib.reflections.type.field.RefFloat;
import com.ralbevo.lib.reflections.type.field.RefInt;
import com.ralbevo.lib.reflections.type.field.RefLong;
import com.ralbevo.lib.reflections.type.field.RefObject;
import com.ralbevo.lib.reflections.type.field.RefShort;
import com.ralbevo.lib.reflections.type.field.s.RefStaticInt;
import com.ralbevo.lib.reflections.type.field.s.RefStaticObject;
import com.ralbevo.lib.reflections.type.method.RefMethod;
import com.ralbevo.lib.reflections.type.method.RefStaticMethod;

import org.junit.Test;

public class ReflectionsTest {

    @SuppressWarnings("unused")
    private static class Target {
        private boolean z = true; private byte b = 1; private char c = 'c'; private double d = 1.5;
        private float f = 2.5f; private int i = 3; private long l = 4L; private short s = 5;
        private String text = "text";
        private static int count = 7; private static String label = "label";

        private Target() { }

        private Target(int i, String text) {
            this.i = i;
            this.text = text;
        }

        private String join(String a, int n) { return text + a + n; }

        private static int twice(int n) { return 2 * n; }
    }

    private static <R> R ref(Class<R> type, String name) {
        return RefTypeFactory.create(type, Target.class, name, null, null, false);
    }

    @Test
    public void instanceFieldsOfEachKindAreReadAndWritten() {
        Target t = new Target();
        RefBoolean z = ref(RefBoolean.class, "z");
        RefByte b = ref(RefByte.class, "b");
        RefChar c = ref(RefChar.class, "c");
        RefDouble d = ref(RefDouble.class, "d");
        RefFloat f = ref(RefFloat.class, "f");
        RefInt i = ref(RefInt.class, "i");
        RefLong l = ref(RefLong.class, "l");
        RefShort s = ref(RefShort.class, "s");
        @SuppressWarnings("unchecked")
        RefObject<String> text = ref(RefObject.class, "text");

        assertTrue(z.get(t));
        assertEquals(1, b.get(t));
        assertEquals('c', c.get(t));
        assertEquals(1.5, d.get(t), 0);
        assertEquals(2.5f, f.get(t), 0);
        assertEquals(3, i.get(t));
        assertEquals(4L, l.get(t));
        assertEquals(5, s.get(t));
        assertEquals("text", text.get(t));

        assertTrue(z.set(t, false) && b.set(t, (byte) 11) && c.set(t, 'x') && d.set(t, 9.5)
                && f.set(t, 8.5f) && i.set(t, 13) && l.set(t, 14L) && s.set(t, (short) 15)
                && text.set(t, "new"));
        assertEquals("false 11 x 9.5 8.5 13 14 15 new", t.z + " " + t.b + " " + t.c + " " + t.d
                + " " + t.f + " " + t.i + " " + t.l + " " + t.s + " " + t.text);
    }

    @Test
    public void staticFieldsResolveByTargetClassOrByClassName() {
        RefStaticInt count = ref(RefStaticInt.class, "count");
        assertEquals(7, count.get());
        assertTrue(count.set(8));
        assertEquals(8, Target.count);

        // No target class: the third argument names the class.
        @SuppressWarnings("unchecked")
        RefStaticObject<String> label = RefTypeFactory.create(RefStaticObject.class, null,
                "label", Target.class.getName(), null, false);
        assertEquals("label", label.get());
    }

    @Test
    public void methodsInvokeAndFallBackToTheAlternativeName() {
        @SuppressWarnings("unchecked")
        RefMethod<String> join = RefTypeFactory.create(RefMethod.class, Target.class, "join",
                null, new Class<?>[]{String.class, int.class}, false);
        // Arguments go as an array: a leading T-typed argument would bind to defaultValue.
        assertEquals("text-1", join.invoke(new Target(), new Object[]{"-", 1}));

        @SuppressWarnings("unchecked")
        RefStaticMethod<Integer> twice = RefTypeFactory.create(RefStaticMethod.class,
                Target.class, "gone", "twice", new Class<?>[]{int.class}, false);
        assertEquals(Integer.valueOf(42), twice.invoke(new Object[]{21}));
    }

    @Test
    public void constructorsBuildWithAndWithoutArguments() {
        @SuppressWarnings("unchecked")
        RefConstructor<Target> withArgs = RefTypeFactory.create(RefConstructor.class,
                Target.class, null, null, new Class<?>[]{int.class, String.class}, false);
        Target t = withArgs.newInstance(9, "built");
        assertEquals(9, t.i);
        assertEquals("built", t.text);

        @SuppressWarnings("unchecked")
        RefConstructor<Target> noArgs = RefTypeFactory.create(RefConstructor.class,
                Target.class, null, null, null, false);
        assertEquals(3, noArgs.newInstance().i);
    }

    @Test
    public void missingMembersGiveTheDefaultAndRecordTheError() {
        RefInt missing = ref(RefInt.class, "absent");
        assertEquals(-1, missing.get(new Target(), -1));
        assertNotNull(missing.getError());
        assertFalse(missing.set(new Target(), 1));

        // A class name that cannot be loaded: only with fallback is the target class used.
        RefInt noFallback = RefTypeFactory.create(RefInt.class, Target.class, "i",
                "no.such.Clazz", null, false);
        assertEquals(0, noFallback.get(new Target()));
        assertNotNull(noFallback.getError());
        RefInt withFallback = RefTypeFactory.create(RefInt.class, Target.class, "i",
                "no.such.Clazz", null, true);
        assertEquals(3, withFallback.get(new Target()));
        assertNull(withFallback.getError());

        @SuppressWarnings("unchecked")
        RefMethod<String> noMethod = RefTypeFactory.create(RefMethod.class, Target.class,
                "absent", null, null, false);
        assertEquals("dflt", noMethod.invoke(new Target(), "dflt"));
        assertNotNull(noMethod.getError());
        assertNull(noMethod.getParameterTypes());
    }
}
