/*
 * Three distinct int constants, 1 to 3, for telling user kinds apart.
 */
package com.bs.cloud.model.user;

public class UserType {

    public static final  int VIP =1;

    public static final  int NOR =2;

    /*游客*/
    public static final  int VISITOR =3;
}
