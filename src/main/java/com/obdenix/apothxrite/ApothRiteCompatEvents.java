/*
 * Links Apotheosis socketing to the Rite items and mana through event handlers. Sockets are
 * granted to listed Rite items, Apotheosis gems are allowed in them, and named stack tags are
 * carried across socketing. Mana is traded for blocked damage and awarded for kills. Rite items,
 * Apotheosis items and the mana helper are all reached by reflection on class and field names,
 * with each class resolved on first use and cached in a static field. Every handler swallows any
 * Throwable, so a missing class, field or method leaves the game event as it was. The three name
 * arrays feed both the socket table and the equipment checks.
 */
package com.obdenix.apothxrite;

import dev.shadowsoffire.apotheosis.adventure.event.GetItemSocketsEvent;
import dev.shadowsoffire.apotheosis.adventure.event.ItemSocketingEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ApothRiteCompatEvents {
    /**
     * Each entry must name a public static field on the Rite registry class; an unknown name only
     * makes matching return false.
     */
    private static final String[] RITE_WEAPONS = {
        "SOUL_FLAME_DAGGER",
        "SOUL_FLAME_SHORT_SWORD",
        "SOULFIRE_BROADSWORD",
        "DEATHS_SHADOW",
        "SOUL_BLADE"
    };

    private static final String[] RITE_ARMOR = {
        "SOULBOUND_HELMET",
        "SOULBOUND_CHESTPLATE",
        "SOULBOUND_LEGGINGS",
        "SOULBOUND_BOOTS"
    };

    private static final String[] RITE_CURIOS = {
        "SOUL_SEEKER_NECKLACE",
        "CROWN_OF_THE_SPIDER",
        "TOTEM_OF_FLAMES"
    };

    /**
     * These stay null until a lookup succeeds; a failed Class.forName leaves the field null, so
     * the lookup is tried again on the next call.
     */
    private static Class<?> riteItemsClass;
    private static Class<?> apothItemsClass;
    private static Class<?> manaHelperClass;

    /**
     * The socket count is raised to the desiredSockets value but never lowered: a Soul Blade
     * reporting 1 becomes 3, while one already reporting 4 keeps 4.
     */
    @SubscribeEvent
    public void onGetItemSockets(GetItemSocketsEvent event) {
        try {
            if (event == null || event.getStack() == null || event.getStack().m_41619_()) {
                return;
            }
            int desired = desiredSockets(event.getStack());
            if (desired > 0 && event.getSockets() < desired) {
                event.setSockets(desired);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * ALLOW is forced only when a Rite item meets an Apotheosis gem; for any other pairing the
     * event result is left untouched.
     */
    @SubscribeEvent
    public void onCanSocket(ItemSocketingEvent.CanSocket event) {
        try {
            if (event == null) {
                return;
            }
            ItemStack stack = event.getInputStack();
            ItemStack gem = event.getInputGem();
            if (isRiteEquipment(stack) && isApotheosisGem(gem)) {
                event.setResult(Event.Result.ALLOW);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Rite tags from the input stack are written into the output in place before it is set again,
     * so cooldowns and similar state survive socketing.
     */
    @SubscribeEvent
    public void onModifySocketResult(ItemSocketingEvent.ModifyResult event) {
        try {
            if (event == null || !isRiteEquipment(event.getInputStack())) {
                return;
            }
            ItemStack result = event.getOutput();
            if (result == null || result.m_41619_()) {
                return;
            }
            preserveRiteRuntimeTags(event.getInputStack(), result);
            event.setOutput(result);
        } catch (Throwable ignored) {
        }
    }

    /**
     * While a Soul Blade shield is up, damage judged to come from Apotheosis costs five mana per
     * point, with a minimum of five. A 0.4 hit costs 5 and a 3-point hit costs 15.
     */
    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        try {
            // Restricted to server players, so mana is only spent server-side.
            if (event == null || !(event.getEntity() instanceof ServerPlayer player)) {
                return;
            }
            if (!isSoulBladeShielding(player) || !isApotheosisDamage(event.getSource())) {
                return;
            }
            float cost = Math.max(5.0F, event.getAmount() * 5.0F);
            // The cost is passed as a negative amount, and the hit is still cancelled even when
            // the mana call does nothing.
            addRorMana(player, -cost);
            event.setCanceled(true);
            // Zeroing the amount as well means any listener that still receives the cancelled
            // event reads no damage.
            event.setAmount(0.0F);
        } catch (Throwable ignored) {
        }
    }

    /**
     * A server-player killer wielding a Rite weapon that carries Apotheosis tag data gains 4 mana
     * plus 2 per socket from the fixed table, not per socket actually filled. A Soul Blade gives 4
     * + 3*2 = 10 and a dagger gives 6.
     */
    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        try {
            if (event == null || event.getSource() == null) {
                return;
            }
            // Whichever of the two accessor names exists on the source's class supplies the
            // killer.
            Object killer = invokeAny(event.getSource(), "m_7639_", "getEntity");
            if (!(killer instanceof ServerPlayer player)) {
                return;
            }
            ItemStack stack = player.m_21205_();
            if (!isRiteWeapon(stack) || !hasApotheosisData(stack)) {
                return;
            }
            int sockets = Math.max(0, desiredSockets(stack));
            addRorMana(player, 4.0F + sockets * 2.0F);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The first match wins, and 0 means a non-Rite item, which callers leave alone. Each check
     * re-resolves the registry field, so a non-Rite stack costs twelve reflective lookups.
     */
    private static int desiredSockets(ItemStack stack) {
        if (matchesRiteItem(stack, "SOUL_BLADE") || matchesRiteItem(stack, "DEATHS_SHADOW")) {
            return 3;
        }
        if (matchesRiteItem(stack, "SOULFIRE_BROADSWORD")) {
            return 2;
        }
        if (matchesRiteItem(stack, "SOUL_FLAME_SHORT_SWORD") || matchesRiteItem(stack, "SOUL_FLAME_DAGGER")) {
            return 1;
        }
        if (matchesAnyRite(stack, RITE_ARMOR)) {
            return 2;
        }
        if (matchesAnyRite(stack, RITE_CURIOS)) {
            return 1;
        }
        return 0;
    }

    private static boolean isRiteEquipment(ItemStack stack) {
        return isRiteWeapon(stack) || matchesAnyRite(stack, RITE_ARMOR) || matchesAnyRite(stack, RITE_CURIOS);
    }

    private static boolean isRiteWeapon(ItemStack stack) {
        return matchesAnyRite(stack, RITE_WEAPONS);
    }

    private static boolean matchesAnyRite(ItemStack stack, String[] names) {
        if (stack == null || stack.m_41619_()) {
            return false;
        }
        for (String name : names) {
            if (matchesRiteItem(stack, name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any reflective failure, such as an unknown field or an absent class, reads as no match.
     */
    private static boolean matchesRiteItem(ItemStack stack, String fieldName) {
        try {
            if (stack == null || stack.m_41619_()) {
                return false;
            }
            Object item = getRiteItem(fieldName);
            // A holder that yields something other than an Item also gives false.
            return item instanceof Item value && stack.m_150930_(value);
        } catch (Throwable ignored) {
            return false;
        }
    }

    private static boolean isApotheosisGem(ItemStack stack) {
        try {
            if (stack == null || stack.m_41619_()) {
                return false;
            }
            Object item = getApothItem("GEM");
            return item instanceof Item value && stack.m_150930_(value);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * A throw from either player call becomes false, so the hurt handler lets the damage through.
     */
    private static boolean isSoulBladeShielding(Player player) {
        try {
            if (!player.m_6117_()) {
                return false;
            }
            return matchesRiteItem(player.m_21211_(), "SOUL_BLADE");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * The source is classified by substring over its lowercased class name and toString text. Any
     * source whose text contains one of the listed words counts, whatever produced it. Locale.ROOT
     * keeps the lowercasing independent of the server's locale.
     */
    private static boolean isApotheosisDamage(DamageSource source) {
        if (source == null) {
            return false;
        }
        String className = source.getClass().getName().toLowerCase(Locale.ROOT);
        String message = String.valueOf(source).toLowerCase(Locale.ROOT);
        return className.contains("apotheosis") || className.contains("apoth")
            || message.contains("apotheosis") || message.contains("apoth")
            || message.contains("corrupted") || message.contains("psychic") || message.contains("execute");
    }

    /**
     * A stack with no tag, or whose lookup fails, counts as having no Apotheosis data.
     */
    private static boolean hasApotheosisData(ItemStack stack) {
        try {
            Object tag = getStackTag(stack);
            if (tag == null) {
                return false;
            }
            return containsTag(tag, "AffixData") || containsTag(tag, "Gems") || containsTag(tag, "Sockets");
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Only gaps are filled: a key is copied when the source has it and the result lacks it, so
     * values written during socketing take precedence.
     */
    private static void preserveRiteRuntimeTags(ItemStack source, ItemStack result) {
        try {
            Object sourceTag = getStackTag(source);
            if (sourceTag == null) {
                return;
            }
            Object resultTag = getOrCreateStackTag(result);
            if (resultTag == null) {
                return;
            }
            String[] keys = {
                "SeekerCooldown", "AbilityMode", "ModeToggleCooldown", "SwordSouls",
                "AwakeningStage", "TrialKills", "RORSwordSoulFireball", "RORVeilActive",
                "RORShieldActive", "RORShieldCooldown", "RORVeilPreviousPhase",
                "RORVeilPreviousHealth", "RORShadowBlindCooldown", "RORVeilSoulSeekerCooldown",
                "RiteSockets", "SocketGems", "Soulbound", "Unbreakable"
            };
            for (String key : keys) {
                if (containsTag(sourceTag, key) && !containsTag(resultTag, key)) {
                    Object value = getTagValue(sourceTag, key);
                    // A key that reports present but whose get returns null is skipped.
                    if (value != null) {
                        putTagValue(resultTag, key, value);
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Registry fields hold holder objects whose public get() yields the item. A null field throws
     * here, and the callers catch it.
     */
    private static Object getRiteItem(String name) throws Exception {
        Field field = riteItemsClass().getField(name);
        Object holder = field.get(null);
        return holder.getClass().getMethod("get").invoke(holder);
    }

    private static Object getApothItem(String name) throws Exception {
        Field field = apothItemsClass().getField(name);
        Object holder = field.get(null);
        return holder.getClass().getMethod("get").invoke(holder);
    }

    /**
     * The method is looked up on every call, and the sign of amount passes through unchanged:
     * kills pass positive values and shielding passes a negative cost.
     */
    private static void addRorMana(ServerPlayer player, float amount) {
        try {
            // Missing mod or method is silently ignored, so no mana changes and no error is
            // raised.
            manaHelperClass().getMethod("addMana", ServerPlayer.class, float.class).invoke(null, player, amount);
        } catch (Throwable ignored) {
        }
    }

    private static Object getStackTag(ItemStack stack) throws Exception {
        return invokeAny(stack, "m_41783_", "getTag");
    }

    /**
     * The output needs a tag that definitely exists, so copied keys have a place to go.
     */
    private static Object getOrCreateStackTag(ItemStack stack) throws Exception {
        return invokeAny(stack, "m_41784_", "getOrCreateTag");
    }

    /**
     * A non-Boolean return counts as absent; a failed lookup throws instead.
     */
    private static boolean containsTag(Object tag, String key) throws Exception {
        Object result = invokeAny(tag, new Class<?>[] {String.class}, new Object[] {key}, "m_128441_", "contains");
        return result instanceof Boolean present && present;
    }

    private static Object getTagValue(Object tag, String key) throws Exception {
        return invokeAny(tag, new Class<?>[] {String.class}, new Object[] {key}, "m_128423_", "get");
    }

    /**
     * The assignable search is used directly because exact getMethod lookup needs the declared
     * parameter types, which the value's runtime class need not equal.
     */
    private static void putTagValue(Object tag, String key, Object value) throws Exception {
        invokeAnyAssignable(tag, new Object[] {key, value}, "m_128365_", "put");
    }

    // Tries each name in turn (obfuscated first, then mapped) as a no-arg method.
    private static Object invokeAny(Object target, String... names) throws Exception {
        for (String name : names) {
            try {
                return target.getClass().getMethod(name).invoke(target);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Only NoSuchMethodException moves on to the next name; an exception from the invoked
        // method itself propagates at once.
        throw new NoSuchMethodException(String.join(",", names));
    }

    // Tries each name with the exact parameter types, then falls back to any assignable overload.
    private static Object invokeAny(Object target, Class<?>[] params, Object[] args, String... names) throws Exception {
        for (String name : names) {
            try {
                return target.getClass().getMethod(name, params).invoke(target, args);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return invokeAnyAssignable(target, args, names);
    }

    /**
     * Public methods, inherited ones included, are scanned for each name in turn. The first one
     * whose arity matches and whose parameters accept the arguments is invoked, and a null
     * argument fits any parameter. getMethods has no defined order, so when two overloads fit,
     * either may run.
     */
    private static Object invokeAnyAssignable(Object target, Object[] args, String... names) throws Exception {
        for (String name : names) {
            for (Method method : target.getClass().getMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                    continue;
                }
                Class<?>[] paramTypes = method.getParameterTypes();
                boolean matches = true;
                for (int i = 0; i < paramTypes.length; ++i) {
                    // Both sides are boxed, because isAssignableFrom treats float and Float as
                    // unrelated and would otherwise reject a boxed argument.
                    if (args[i] != null && !wrap(paramTypes[i]).isAssignableFrom(wrap(args[i].getClass()))) {
                        matches = false;
                        break;
                    }
                }
                if (matches) {
                    return method.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(String.join(",", names));
    }

    private static Class<?> wrap(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        if (clazz == int.class) return Integer.class;
        if (clazz == float.class) return Float.class;
        if (clazz == double.class) return Double.class;
        if (clazz == boolean.class) return Boolean.class;
        if (clazz == long.class) return Long.class;
        if (clazz == short.class) return Short.class;
        if (clazz == byte.class) return Byte.class;
        if (clazz == char.class) return Character.class;
        // void.class is primitive but has no wrapper here, so it is returned as is.
        return clazz;
    }

    /**
     * Resolution by name avoids any compile-time reference. A missing class throws
     * ClassNotFoundException into the callers' catch blocks.
     */
    private static Class<?> riteItemsClass() throws ClassNotFoundException {
        if (riteItemsClass == null) {
            riteItemsClass = Class.forName("com.obdenix.riteofreturning.registry.ModItems");
        }
        return riteItemsClass;
    }

    private static Class<?> apothItemsClass() throws ClassNotFoundException {
        if (apothItemsClass == null) {
            apothItemsClass = Class.forName("dev.shadowsoffire.apotheosis.adventure.Adventure$Items");
        }
        return apothItemsClass;
    }

    private static Class<?> manaHelperClass() throws ClassNotFoundException {
        if (manaHelperClass == null) {
            manaHelperClass = Class.forName("com.obdenix.riteofreturning.compat.ManaHelper");
        }
        return manaHelperClass;
    }
}
