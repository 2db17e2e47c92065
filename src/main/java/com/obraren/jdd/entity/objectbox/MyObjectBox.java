/*
 * Sets up the ObjectBox store for five entities. builder() creates a BoxStoreBuilder from the byte
 * array produced by getModel and registers each entity's EntityInfo instance, which supplies its
 * properties and cursor factory. getModel declares every entity with its id, its properties with
 * their ids, and the last entity, index, relation and property ids, and then builds the byte
 * array. Every entity id and property id here must agree with the numbers in the matching
 * underscore class, such as BillDetail_ and Message_.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns the builder without building the store, and the model is rebuilt on each call.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Reminder_.__INSTANCE);
        builder.entity(User_.__INSTANCE);
        builder.entity(TallyCategory_.__INSTANCE);
        builder.entity(Message_.__INSTANCE);
        builder.entity(BillDetail_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId is the highest entity id declared below, 7 for Message, with the same long
        // value as Message's id call.
        modelBuilder.lastEntityId(7, 8867180181719356710L);
        modelBuilder.lastIndexId(2, 2637105223497054603L);
        modelBuilder.lastRelationId(2, 1039323358527699029L);
        ModelBuilder.EntityBuilder entityBilder;

        entityBilder = modelBuilder.entity("Reminder");
        // lastPropertyId repeats the largest property id and its long value, here minute's 3.
        entityBilder.id(6, 4121098903826288591L).lastPropertyId(3, 4429060109485052401L);
        entityBilder.flags(1);
        // Names and ids match Reminder_, whose hour and minute carry property ids 2 and 3.
        entityBilder.property("id", 6).id(1, 3428333070717937112L).flags(1);
        entityBilder.property("hour", 9).id(2, 8157173282928198734L);
        entityBilder.property("minute", 9).id(3, 4429060109485052401L);
        entityBilder.entityDone();

        entityBilder = modelBuilder.entity("User");
        // Properties are listed in field order, not id order. lastPropertyId takes the largest id,
        // 17 from isSignIn, with the same long value.
        entityBilder.id(4, 5660426809925693052L).lastPropertyId(17, 645824236161746670L);
        entityBilder.flags(1);
        entityBilder.property("id", 6).id(12, 8178532258397493585L).flags(1);
        entityBilder.property("accessToken", 9).id(13, 625773582934789075L);
        entityBilder.property("userId", 9).id(1, 8133814873218824826L);
        entityBilder.property("phone", 9).id(2, 8944007060048484912L);
        entityBilder.property("unionAuth", 9).id(16, 1553959444087831159L);
        entityBilder.property("nickname", 9).id(3, 4570709032221036154L);
        entityBilder.property("gender", 5).id(4, 7602737371855077286L).flags(4);
        entityBilder.property("avatarUrl", 9).id(5, 4742877812476045094L);
        entityBilder.property("wxUnionId", 9).id(6, 4371812699740923124L);
        entityBilder.property("wxNickname", 9).id(7, 3043979447820209344L);
        entityBilder.property("qqOpenId", 9).id(8, 7240795995855884276L);
        entityBilder.property("qqNickname", 9).id(9, 5820348527797816591L);
        entityBilder.property("quickEditFlag", 5).id(10, 9001805650665732824L).flags(4);
        entityBilder.property("isLogin", 1).id(14, 2727873923561015283L).flags(4);
        entityBilder.property("isSignIn", 5).id(17, 645824236161746670L).flags(4);
        entityBilder.property("lastOperationTime", 6).id(11, 3445062323375117524L).flags(4);
        entityBilder.entityDone();

        entityBilder = modelBuilder.entity("TallyCategory");
        // The largest id here, 12, belongs to the id property itself.
        entityBilder.id(3, 8514409276953835008L).lastPropertyId(12, 621069743722501979L);
        entityBilder.flags(1);
        entityBilder.property("id", 6).id(12, 621069743722501979L).flags(1);
        entityBilder.property("index", 6).id(10, 2654787187376953434L).flags(4);
        entityBilder.property("categoryId", 9).id(1, 249542963408436952L);
        entityBilder.property("categoryIcon", 9).id(8, 6778210472004550118L);
        entityBilder.property("categoryName", 9).id(3, 6905303916061756791L);
        entityBilder.property("categoryType", 5).id(9, 8739049610608417634L).flags(4);
        entityBilder.property("state", 5).id(5, 8786852299355302662L).flags(4);
        entityBilder.property("createTime", 6).id(6, 3140296959331250080L).flags(4);
        entityBilder.entityDone();

        entityBilder = modelBuilder.entity("Message");
        // Entity id 7 matches Message_.__ENTITY_ID and getEntityId. lastPropertyId 8 is messageId,
        // with its long value repeated.
        entityBilder.id(7, 8867180181719356710L).lastPropertyId(8, 4629019830115330635L);
        entityBilder.flags(1);
        // Listing order follows Message_'s ordinals, and the ids follow its Property fields, e.g.
        // timestamp is 6.
        entityBilder.property("id", 6).id(1, 3002073305254986792L).flags(1);
        entityBilder.property("messageId", 9).id(8, 4629019830115330635L);
        entityBilder.property("title", 9).id(2, 4749855361232923985L);
        entityBilder.property("content", 9).id(3, 8836379184087344937L);
        entityBilder.property("redirectUrl", 9).id(4, 1260965818436392288L);
        entityBilder.property("redirectType", 5).id(5, 8816195509680369371L).flags(4);
        entityBilder.property("isRead", 1).id(7, 417487687500712569L).flags(4);
        entityBilder.property("timestamp", 6).id(6, 8598151786213285954L).flags(4);
        entityBilder.entityDone();

        entityBilder = modelBuilder.entity("BillDetail");
        // Entity id 1 matches BillDetail_. lastPropertyId 27 is imageUrl, the largest id listed
        // below.
        entityBilder.id(1, 6047784502092588810L).lastPropertyId(27, 7107667936795001465L);
        entityBilder.flags(1);
        // Only BillDetail's id takes 129 (self-assignable) here; every other entity's id takes 1.
        entityBilder.property("id", 6).id(20, 4838852934612747234L).flags(129);
        // Each id below equals the property id in BillDetail_ that BillDetailCursor reads, e.g.
        // money 5 and imageUrl 27.
        entityBilder.property("billId", 9).id(21, 616309970293314703L);
        entityBilder.property("categoryType", 5).id(9, 6203804253317016193L).flags(4);
        entityBilder.property("money", 9).id(5, 3001833795592403065L);
        entityBilder.property("remark", 9).id(6, 4729710906279359495L);
        entityBilder.property("timestamp", 6).id(13, 1186688908631164740L).flags(4);
        entityBilder.property("updateTimestamp", 6).id(25, 3154087488248984961L).flags(4);
        entityBilder.property("isSyncToServer", 1).id(14, 1623279314788802407L).flags(4);
        entityBilder.property("isDeleted", 1).id(22, 4809632032792414865L).flags(4);
        entityBilder.property("year", 5).id(10, 5388909068037856923L).flags(4);
        entityBilder.property("month", 5).id(11, 8846012580229096159L).flags(4);
        entityBilder.property("week", 5).id(17, 1378905011881794210L).flags(4);
        entityBilder.property("day", 5).id(12, 4576952625625057413L).flags(4);
        entityBilder.property("categoryName", 9).id(18, 2154091349687866939L);
        entityBilder.property("categoryIcon", 9).id(19, 7759708924572420903L);
        entityBilder.property("userId", 9).id(16, 7118236588987185147L);
        entityBilder.property("imagePath", 9).id(26, 2945513381458475562L);
        entityBilder.property("imageUrl", 9).id(27, 7107667936795001465L);
        entityBilder.entityDone();

        // Each entity section above ends with entityDone before the next entity() call and before
        // this build.
        return modelBuilder.build();
    }
}
