/*
 * Plain holder for one service contact: id, nickname, qq and time.
 */
package com.braronix.sdk.entity;

public class CustomerService {
      public int    id;
    public String nickname;
    public String qq;
    public String time;
}
