/*
 * Checks how the mod's listeners answer Apotheosis socket events and Forge hurt and death events,
 * all posted on the one shared bus. The static block constructs the mod once, when the class
 * loads, so anything it registers is on the bus before any test posts. Each helper builds one
 * event, posts it and returns what the listeners left in it. Mana is read back through ManaHelper
 * on newly made players.
 */
package com.obdenix.apothxrite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdenix.riteofreturning.compat.ManaHelper;
import com.obdenix.riteofreturning.registry.ModItems;
import dev.shadowsoffire.apotheosis.adventure.Adventure;
import dev.shadowsoffire.apotheosis.adventure.event.GetItemSocketsEvent;
import dev.shadowsoffire.apotheosis.adventure.event.ItemSocketingEvent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;

/** The mod is constructed once, as Forge does, and every event goes through MinecraftForge.EVENT_BUS. */
class ApothRiteCompatEventsTest {
    static {
        new ApotheosisXRiteOfReturning();
    }

    /**
     * An item of null gives an empty stack. As a use item it means the player is not using
     * anything (m_6117_ is false), and it never matches an item through m_150930_.
     */
    private static final ItemStack NONE = new ItemStack(null);

    /**
     * Each name becomes an empty CompoundTag in the stack's tag. With no names, m_41784_ is never
     * called and the tag stays null, which the assertNull in socketingCopiesOnlyMissingListedTags
     * relies on.
     */
    private static ItemStack stack(RegistryObject<Item> item, String... tags) {
        ItemStack stack = new ItemStack(item.get());
        for (String tag : tags) {
            stack.m_41784_().m_128365_(tag, new CompoundTag());
        }
        return stack;
    }

    /**
     * reported is the count the event starts with, and the return is what the listeners left. For
     * example, a Soul Blade posted with 0 comes back as 3.
     */
    private static int sockets(ItemStack stack, int reported) {
        GetItemSocketsEvent event = new GetItemSocketsEvent(stack, reported);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getSockets();
    }

    /**
     * Gives DEFAULT unless a listener set ALLOW or DENY, since every Event starts at DEFAULT.
     */
    private static Event.Result canSocket(ItemStack stack, ItemStack gem) {
        ItemSocketingEvent.CanSocket event = new ItemSocketingEvent.CanSocket(stack, gem);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult();
    }

    /**
     * Returns the event's output, which a listener may change in place or replace through
     * setOutput.
     */
    private static ItemStack socketed(ItemStack input, ItemStack output) {
        ItemSocketingEvent.ModifyResult event = new ItemSocketingEvent.ModifyResult(input, output);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getOutput();
    }

    /**
     * The source has no causing entity; only the type id and the amount vary between calls.
     */
    private static LivingHurtEvent hurt(LivingEntity entity, String damageType, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(entity, new DamageSource(damageType, null), amount);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    /**
     * The weapon is in the main hand and nothing is in use. ManaHelper here keys a HashMap on the
     * player object, and Player has no equals, so this new player's mana counts only this kill,
     * starting from 0.
     */
    private static float killMana(ItemStack weapon) {
        ServerPlayer player = new ServerPlayer(weapon, NONE);
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new DamageSource("player", player)));
        return ManaHelper.getMana(player);
    }

    @Test
    void soulBladeGetsThreeSockets() {
        assertEquals(3, sockets(stack(ModItems.SOUL_BLADE), 0));
    }

    @Test
    void socketTableRaisesOnlyCompanionItems() {
        assertEquals(3, sockets(stack(ModItems.DEATHS_SHADOW), 0));
        assertEquals(2, sockets(stack(ModItems.SOULFIRE_BROADSWORD), 0));
        assertEquals(1, sockets(stack(ModItems.SOUL_FLAME_SHORT_SWORD), 0));
        assertEquals(2, sockets(stack(ModItems.SOULBOUND_BOOTS), 0));
        assertEquals(1, sockets(stack(ModItems.TOTEM_OF_FLAMES), 0));
        // A count already above the item's table value is kept: a Soul Blade reported with 5 stays
        // at 5 and is not lowered to 3.
        assertEquals(5, sockets(stack(ModItems.SOUL_BLADE), 5));
        // Empty and unlisted stacks keep what was reported, 0 and 1 here.
        assertEquals(0, sockets(NONE, 0));
        assertEquals(1, sockets(new ItemStack(new Item()), 1));
    }

    @Test
    void companionEquipmentTakesGems() {
        assertEquals(Event.Result.ALLOW, canSocket(stack(ModItems.SOULBOUND_HELMET), stack(Adventure.Items.GEM)));
    }

    @Test
    void otherPairsKeepTheirResult() {
        // A non-gem, or a stack that is not companion equipment, leaves the result at DEFAULT
        // rather than DENY.
        assertEquals(Event.Result.DEFAULT, canSocket(stack(ModItems.SOULBOUND_HELMET), new ItemStack(new Item())));
        assertEquals(Event.Result.DEFAULT, canSocket(new ItemStack(new Item()), stack(Adventure.Items.GEM)));
    }

    @Test
    void socketingKeepsListedRuntimeTags() {
        ItemStack input = stack(ModItems.SOUL_BLADE, "SwordSouls");
        ItemStack output = socketed(input, stack(ModItems.SOUL_BLADE));
        // assertSame: the output must hold the very CompoundTag object from the input, not an
        // equal copy.
        assertSame(input.m_41783_().m_128423_("SwordSouls"), output.m_41783_().m_128423_("SwordSouls"));
    }

    @Test
    void socketingCopiesOnlyMissingListedTags() {
        ItemStack output = stack(ModItems.SOUL_BLADE, "Soulbound");
        CompoundTag kept = (CompoundTag) output.m_41783_().m_128423_("Soulbound");
        socketed(stack(ModItems.SOUL_BLADE, "Soulbound", "Durability"), output);
        // The Soulbound tag already on the output is not replaced by the input's. Durability is
        // not a listed name, so it is not carried over.
        assertSame(kept, output.m_41783_().m_128423_("Soulbound"));
        assertFalse(output.m_41783_().m_128441_("Durability"));
        // An input with no tag at all leaves the output's tag null, so no empty tag is created.
        assertNull(socketed(stack(ModItems.SOUL_BLADE), stack(ModItems.SOUL_BLADE)).m_41783_());
    }

    @Test
    void soulBladeShieldPaysManaForApotheosisDamage() {
        ServerPlayer player = new ServerPlayer(NONE, stack(ModItems.SOUL_BLADE));
        ManaHelper.addMana(player, 20.0F);
        // 3 damage takes mana from 20 to 5, a cost of 15. The hurt is cancelled and its amount set
        // to 0.
        LivingHurtEvent event = hurt(player, "apotheosis:corrupted", 3.0F);
        assertTrue(event.isCanceled());
        assertEquals(0.0F, event.getAmount());
        assertEquals(5.0F, ManaHelper.getMana(player));
    }

    @Test
    void shieldNeedsApotheosisDamageTheBladeInUseAndAServerPlayer() {
        ServerPlayer floor = new ServerPlayer(NONE, stack(ModItems.SOUL_BLADE));
        // 0.4 damage still costs 5, more than the 2 that the 15-for-3 rate above would give. The
        // charge is paid even from 0, leaving -5.
        hurt(floor, "psychic", 0.4F);
        assertEquals(-5.0F, ManaHelper.getMana(floor));

        ServerPlayer fallen = new ServerPlayer(NONE, stack(ModItems.SOUL_BLADE));
        // Fall damage is left alone: the event is not cancelled, the amount stays 3 and no mana is
        // taken.
        LivingHurtEvent fall = hurt(fallen, "fall", 3.0F);
        assertFalse(fall.isCanceled());
        assertEquals(3.0F, fall.getAmount());
        assertEquals(0.0F, ManaHelper.getMana(fallen));

        // The blade in the main hand but not in use gives no shield.
        ServerPlayer holding = new ServerPlayer(stack(ModItems.SOUL_BLADE), NONE);
        assertFalse(hurt(holding, "apotheosis:corrupted", 3.0F).isCanceled());
        assertEquals(0.0F, ManaHelper.getMana(holding));

        // A plain Player, not a ServerPlayer, gets no shield here even with the blade in use.
        LivingHurtEvent client = hurt(new Player(NONE, stack(ModItems.SOUL_BLADE)), "apotheosis:corrupted", 3.0F);
        assertFalse(client.isCanceled());
        assertEquals(3.0F, client.getAmount());
    }

    @Test
    void soulBladeKillWithAffixDataPaysTen() {
        assertEquals(10.0F, killMana(stack(ModItems.SOUL_BLADE, "AffixData")));
    }

    @Test
    void killManaNeedsAWeaponWithApotheosisDataAndAServerPlayer() {
        // A Sockets tag also counts: the dagger earns 6, less than the Soul Blade's 10.
        assertEquals(6.0F, killMana(stack(ModItems.SOUL_FLAME_DAGGER, "Sockets")));
        // Enchantments alone earns nothing, and neither does a helmet with AffixData.
        assertEquals(0.0F, killMana(stack(ModItems.SOUL_BLADE, "Enchantments")));
        assertEquals(0.0F, killMana(stack(ModItems.SOULBOUND_HELMET, "AffixData")));
        // A kill by a LivingEntity that is not a player must neither cancel the event nor throw.
        assertFalse(MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(new DamageSource("mob", new LivingEntity()))));
    }
}
