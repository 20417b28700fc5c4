/*
 * Holds one sports game's thirteen display values as an immutable record, with value-based equals,
 * hashCode and toString over every field in declaration order. Two items are equal exactly when
 * each pair of fields is equal.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SportGameItem {

    public final String competicao;

    public final String horario;

    public final String dataJogo;

    public final String status;

    public final String time1;

    public final String time2;

    public final String imgTime1Url;

    public final String imgTime2Url;

    public final String imgCompeticaoUrl;

    /**
     * canais is compared and hashed through its own equals and hashCode, so for an ordinary List
     * the order of its elements counts.
     */
    public final List canais;

    public final String placarTime1;

    public final String placarTime2;

    public final String rotaOrigem;

    /**
     * References are stored as passed, and canais is not copied, so later changes to the caller's
     * list show through this item and change its hash.
     */
    public SportGameItem(String competicao, String horario, String dataJogo, String status, String time1, String time2, String imgTime1Url, String imgTime2Url, String imgCompeticaoUrl, List canais, String placarTime1, String placarTime2, String rotaOrigem) {
        this.competicao = competicao;
        this.horario = horario;
        this.dataJogo = dataJogo;
        this.status = status;
        this.time1 = time1;
        this.time2 = time2;
        this.imgTime1Url = imgTime1Url;
        this.imgTime2Url = imgTime2Url;
        this.imgCompeticaoUrl = imgCompeticaoUrl;
        this.canais = canais;
        this.placarTime1 = placarTime1;
        this.placarTime2 = placarTime2;
        this.rotaOrigem = rotaOrigem;
    }

    @Override
    public final boolean equals(Object o) {
        // Identity shortcut first; then instanceof rejects null and other types, and because the
        // class is final no subclass can make equality asymmetric.
        if(this == o) {
            return true;
        }
        if(!(o instanceof SportGameItem)) {
            return false;
        }
        SportGameItem other = (SportGameItem)o;
        // Fields are compared one by one with Intrinsics.areEqual, which treats two nulls as
        // equal, and the first mismatch returns false.
        if(!Intrinsics.areEqual(this.competicao, other.competicao)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.horario, other.horario)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.dataJogo, other.dataJogo)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.status, other.status)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.time1, other.time1)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.time2, other.time2)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.imgTime1Url, other.imgTime1Url)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.imgTime2Url, other.imgTime2Url)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.imgCompeticaoUrl, other.imgCompeticaoUrl)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.canais, other.canais)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.placarTime1, other.placarTime1)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.placarTime2, other.placarTime2)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.rotaOrigem, other.rotaOrigem)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from competicao times 31 and folds in each later field through Signal.combineHash
        // with the same multiplier. It uses exactly the fields that equals compares, so equal
        // items hash alike.
        int price = this.competicao.hashCode() * 31;
        price = Signal.combineHash(price, 31, this.horario);
        price = Signal.combineHash(price, 31, this.dataJogo);
        price = Signal.combineHash(price, 31, this.status);
        price = Signal.combineHash(price, 31, this.time1);
        price = Signal.combineHash(price, 31, this.time2);
        price = Signal.combineHash(price, 31, this.imgTime1Url);
        price = Signal.combineHash(price, 31, this.imgTime2Url);
        price = Signal.combineHash(price, 31, this.imgCompeticaoUrl);
        // canais is folded in here rather than through Signal.combineHash: with price 10 and a
        // list hash of 1, this step gives (10 + 1) * 31 = 341.
        price = (price + this.canais.hashCode()) * 31;
        price = Signal.combineHash(price, 31, this.placarTime1);
        price = Signal.combineHash(price, 31, this.placarTime2);
        // The last field is added without a further multiplication.
        return price + this.rotaOrigem.hashCode();
    }

    @Override
    public final String toString() {
        // Builds SportGameItem(competicao=…, …) with String.valueOf text for each value, so null
        // fields print as null; rotaOrigem and the closing parenthesis are handed to
        // Signal.appendAndClose.
        StringBuilder builder = new StringBuilder("SportGameItem(competicao=");
        builder.append(this.competicao);
        builder.append(", horario=");
        builder.append(this.horario);
        builder.append(", dataJogo=");
        builder.append(this.dataJogo);
        builder.append(", status=");
        builder.append(this.status);
        builder.append(", time1=");
        builder.append(this.time1);
        builder.append(", time2=");
        builder.append(this.time2);
        builder.append(", imgTime1Url=");
        builder.append(this.imgTime1Url);
        builder.append(", imgTime2Url=");
        builder.append(this.imgTime2Url);
        builder.append(", imgCompeticaoUrl=");
        builder.append(this.imgCompeticaoUrl);
        builder.append(", canais=");
        builder.append(this.canais);
        builder.append(", placarTime1=");
        builder.append(this.placarTime1);
        builder.append(", placarTime2=");
        builder.append(this.placarTime2);
        builder.append(", rotaOrigem=");
        String route = this.rotaOrigem;
        return Signal.appendAndClose(builder, route, ")");
    }
}
