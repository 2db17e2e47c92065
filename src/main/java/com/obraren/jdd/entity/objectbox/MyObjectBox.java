package com.obraren.jdd.entity.objectbox;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store for five entities: Reminder, User, TallyCategory, Message and BillDetail.
 */
public class MyObjectBox {

    /**
     * Each entity info handed over here also appears in getModel, under the same entity number as
     * its __ENTITY_ID.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.a(Reminder_.__INSTANCE);
        builder.a(User_.__INSTANCE);
        builder.a(TallyCategory_.__INSTANCE);
        builder.a(Message_.__INSTANCE);
        builder.a(BillDetail_.__INSTANCE);
        return builder;
    }

    /**
     * Every number below must match the info classes. An entity's first number equals its
     * __ENTITY_ID (Reminder 6, User 4, TallyCategory 3, Message 7, BillDetail 1), and each
     * property's number equals the second argument of its Property.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // This pair repeats Message's entity pair, and 7 is the largest entity number here.
        modelBuilder.a(7, 8867180181719356710L);
        modelBuilder.b(2, 2637105223497054603L);
        modelBuilder.c(2, 1039323358527699029L);
        ModelBuilder.EntityBuilder entityBilder;

        entityBilder = modelBuilder.a("Reminder");
        // The pair passed to b repeats the property with the largest number in this entity, here
        // minute (3).
        entityBilder.a(6, 4121098903826288591L).b(3, 4429060109485052401L);
        entityBilder.a(1);
        // The second argument follows the Java type. long fields take 6, String 9, int 5 and
        // boolean 1, as the Property types in the info classes show.
        entityBilder.a("id", 6).a(1, 3428333070717937112L).a(5);
        entityBilder.a("hour", 9).a(2, 8157173282928198734L);
        entityBilder.a("minute", 9).a(3, 4429060109485052401L);
        entityBilder.b();

        entityBilder = modelBuilder.a("User");
        // b repeats isSignIn's pair, 17 being the largest property number in User.
        entityBilder.a(4, 5660426809925693052L).b(17, 645824236161746670L);
        entityBilder.a(1);
        entityBilder.a("id", 6).a(12, 8178532258397493585L).a(5);
        entityBilder.a("accessToken", 9).a(13, 625773582934789075L);
        entityBilder.a("userId", 9).a(1, 8133814873218824826L);
        entityBilder.a("phone", 9).a(2, 8944007060048484912L);
        entityBilder.a("unionAuth", 9).a(16, 1553959444087831159L);
        entityBilder.a("nickname", 9).a(3, 4570709032221036154L);
        entityBilder.a("gender", 5).a(4, 7602737371855077286L).a(4);
        entityBilder.a("avatarUrl", 9).a(5, 4742877812476045094L);
        entityBilder.a("wxUnionId", 9).a(6, 4371812699740923124L);
        entityBilder.a("wxNickname", 9).a(7, 3043979447820209344L);
        entityBilder.a("qqOpenId", 9).a(8, 7240795995855884276L);
        entityBilder.a("qqNickname", 9).a(9, 5820348527797816591L);
        entityBilder.a("quickEditFlag", 5).a(10, 9001805650665732824L).a(4);
        entityBilder.a("isLogin", 1).a(14, 2727873923561015283L).a(4);
        entityBilder.a("isSignIn", 5).a(17, 645824236161746670L).a(4);
        entityBilder.a("lastOperationTime", 6).a(11, 3445062323375117524L).a(4);
        entityBilder.b();

        entityBilder = modelBuilder.a("TallyCategory");
        entityBilder.a(3, 8514409276953835008L).b(12, 621069743722501979L);
        entityBilder.a(1);
        entityBilder.a("id", 6).a(12, 621069743722501979L).a(5);
        entityBilder.a("index", 6).a(10, 2654787187376953434L).a(4);
        entityBilder.a("categoryId", 9).a(1, 249542963408436952L);
        entityBilder.a("categoryIcon", 9).a(8, 6778210472004550118L);
        entityBilder.a("categoryName", 9).a(3, 6905303916061756791L);
        entityBilder.a("categoryType", 5).a(9, 8739049610608417634L).a(4);
        entityBilder.a("state", 5).a(5, 8786852299355302662L).a(4);
        entityBilder.a("createTime", 6).a(6, 3140296959331250080L).a(4);
        entityBilder.b();

        entityBilder = modelBuilder.a("Message");
        entityBilder.a(7, 8867180181719356710L).b(8, 4629019830115330635L);
        entityBilder.a(1);
        entityBilder.a("id", 6).a(1, 3002073305254986792L).a(5);
        entityBilder.a("messageId", 9).a(8, 4629019830115330635L);
        entityBilder.a("title", 9).a(2, 4749855361232923985L);
        entityBilder.a("content", 9).a(3, 8836379184087344937L);
        entityBilder.a("redirectUrl", 9).a(4, 1260965818436392288L);
        entityBilder.a("redirectType", 5).a(5, 8816195509680369371L).a(4);
        entityBilder.a("isRead", 1).a(7, 417487687500712569L).a(4);
        entityBilder.a("timestamp", 6).a(6, 8598151786213285954L).a(4);
        entityBilder.b();

        entityBilder = modelBuilder.a("BillDetail");
        // The b pair equals imageUrl's pair below, 27 being the highest property number in
        // BillDetail. Keep it in step if a higher-numbered property is added.
        entityBilder.a(1, 6047784502092588810L).b(27, 7107667936795001465L);
        entityBilder.a(1);
        // Only BillDetail's id takes 133 here; every other entity's id takes 5.
        entityBilder.a("id", 6).a(20, 4838852934612747234L).a(133);
        entityBilder.a("billId", 9).a(21, 616309970293314703L);
        entityBilder.a("categoryType", 5).a(9, 6203804253317016193L).a(4);
        entityBilder.a("money", 9).a(5, 3001833795592403065L);
        entityBilder.a("remark", 9).a(6, 4729710906279359495L);
        entityBilder.a("timestamp", 6).a(13, 1186688908631164740L).a(4);
        entityBilder.a("updateTimestamp", 6).a(25, 3154087488248984961L).a(4);
        entityBilder.a("isSyncToServer", 1).a(14, 1623279314788802407L).a(4);
        entityBilder.a("isDeleted", 1).a(22, 4809632032792414865L).a(4);
        entityBilder.a("year", 5).a(10, 5388909068037856923L).a(4);
        entityBilder.a("month", 5).a(11, 8846012580229096159L).a(4);
        entityBilder.a("week", 5).a(17, 1378905011881794210L).a(4);
        entityBilder.a("day", 5).a(12, 4576952625625057413L).a(4);
        entityBilder.a("categoryName", 9).a(18, 2154091349687866939L);
        entityBilder.a("categoryIcon", 9).a(19, 7759708924572420903L);
        entityBilder.a("userId", 9).a(16, 7118236588987185147L);
        entityBilder.a("imagePath", 9).a(26, 2945513381458475562L);
        entityBilder.a("imageUrl", 9).a(27, 7107667936795001465L);
        entityBilder.b();

        return modelBuilder.a();
    }
}
